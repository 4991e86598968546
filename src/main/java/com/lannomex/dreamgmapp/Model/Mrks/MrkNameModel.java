/*
 * Pairs mrk_id with market_name. MrksModel carries the same two fields first, followed by times,
 * result, status and per-day values.
 */
package com.lannomex.dreamgmapp.Model.Mrks;

public class MrkNameModel {

    String mrk_id;
    String market_name;

    public MrkNameModel() {
    }

    public MrkNameModel(String mrk_id, String market_name) {
        this.mrk_id = mrk_id;
        this.market_name = market_name;
    }

    public String getMrk_id() {
        return mrk_id;
    }

    public String getMarket_name() {
        return market_name;
    }
}
