/*
 * Holds one number_session string, set by the constructor that takes it and otherwise null.
 */
package com.lannomex.dreamgmapp.Model;

public class AllowSection {

    String number_session;

    public AllowSection() {
    }

    public AllowSection(String number_session) {
        this.number_session = number_session;
    }

    public String getNumber_session() {
        return number_session;
    }
}
