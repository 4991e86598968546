/*
 * Carries a single type string, read back unchanged through getType.
 */
package com.lannomex.dreamgmapp.Model;

public class SmsResponse {

    String type;

    public SmsResponse() {
    }

    public SmsResponse(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
