/*
 * Pairs a code with a message, both strings. Callers therefore compare code as text rather than as
 * a number.
 */
package com.lannomex.dreamgmapp.Model.Rst;

public class ResultResponseModel {

    String code;
    String message;

    public ResultResponseModel() {
    }

    public ResultResponseModel(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
