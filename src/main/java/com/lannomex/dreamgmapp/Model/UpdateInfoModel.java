/*
 * Pairs whats_new with u_date, both strings. They are set by the two-argument constructor and are
 * otherwise null.
 */
package com.lannomex.dreamgmapp.Model;

public class UpdateInfoModel {

    String whats_new;
    String u_date;

    public UpdateInfoModel() {
    }

    public UpdateInfoModel(String whats_new, String u_date) {
        this.whats_new = whats_new;
        this.u_date = u_date;
    }

    public String getWhats_new() {
        return whats_new;
    }

    public String getU_date() {
        return u_date;
    }
}
