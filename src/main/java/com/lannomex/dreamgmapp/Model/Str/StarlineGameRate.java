/*
 * Holds four rate strings (single_rate, single_pana_rate, double_pana_rate and triple_pana_rate)
 * exactly as given. Nothing is parsed as a number or range-checked, so a caller doing arithmetic
 * must convert the text and handle bad values itself.
 */
package com.lannomex.dreamgmapp.Model.Str;

public class StarlineGameRate {

    String single_rate;
    String single_pana_rate;
    String double_pana_rate;
    String triple_pana_rate;

    /**
     * Leaves all four rates null.
     */
    public StarlineGameRate() {

    }

    /**
     * All four parameters are Strings, so a swapped pair still compiles; keep the argument order
     * the same as the field order.
     */
    public StarlineGameRate(String single_rate, String single_pana_rate, String double_pana_rate, String triple_pana_rate) {
        this.single_rate = single_rate;
        this.single_pana_rate = single_pana_rate;
        this.double_pana_rate = double_pana_rate;
        this.triple_pana_rate = triple_pana_rate;
    }

    public String getSingle_rate() {
        return single_rate;
    }

    public void setSingle_rate(String single_rate) {
        this.single_rate = single_rate;
    }

    public String getSingle_pana_rate() {
        return single_pana_rate;
    }

    public void setSingle_pana_rate(String single_pana_rate) {
        this.single_pana_rate = single_pana_rate;
    }

    public String getDouble_pana_rate() {
        return double_pana_rate;
    }

    public void setDouble_pana_rate(String double_pana_rate) {
        this.double_pana_rate = double_pana_rate;
    }

    public String getTriple_pana_rate() {
        return triple_pana_rate;
    }

    public void setTriple_pana_rate(String triple_pana_rate) {
        this.triple_pana_rate = triple_pana_rate;
    }
}
