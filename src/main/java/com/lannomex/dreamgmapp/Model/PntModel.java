/*
 * Carries one string, wp, set by the constructor and returned unchanged.
 */
package com.lannomex.dreamgmapp.Model;

public class PntModel {

    String wp;

    public PntModel() {
    }

    public PntModel(String wp) {
        this.wp = wp;
    }

    public String getWp() {
        return wp;
    }
}
