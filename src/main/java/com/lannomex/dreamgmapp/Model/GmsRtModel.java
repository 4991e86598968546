/*
 * Pairs gm_name with rate. Both are kept as strings, so a caller must parse rate before doing any
 * arithmetic with it.
 */
package com.lannomex.dreamgmapp.Model;

public class GmsRtModel {

    String gm_name;
    String rate;

    public GmsRtModel() {
    }

    public GmsRtModel(String gm_name, String rate) {
        this.gm_name = gm_name;
        this.rate = rate;
    }

    public String getGm_name() {
        return gm_name;
    }

    public String getRate() {
        return rate;
    }
}
