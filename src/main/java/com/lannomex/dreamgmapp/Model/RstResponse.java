/*
 * Carries a single response string, set by the constructor and read through getResponse.
 */
package com.lannomex.dreamgmapp.Model;

public class RstResponse {

    String response;

    public RstResponse() {
    }

    public RstResponse(String response) {
        this.response = response;
    }

    public String getResponse() {
        return response;
    }
}
