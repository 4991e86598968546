/*
 * Holds single_rate and jodi_rate as strings in one object. GmsRtModel, by contrast, carries one
 * name and rate per entry in a list.
 */
package com.lannomex.dreamgmapp.Model.Jpt;

public class JptGameRate {

    String single_rate;
    String jodi_rate;

    public JptGameRate() {
    }

    public JptGameRate(String single_rate, String jodi_rate) {
        this.single_rate = single_rate;
        this.jodi_rate = jodi_rate;
    }

    public String getSingle_rate() {
        return single_rate;
    }

    public String getJodi_rate() {
        return jodi_rate;
    }
}
