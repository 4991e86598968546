/*
 * Holds one history row of eight string fields, from market_name to win_amt. They are filled
 * through the eight-argument constructor or by direct field access from this package. JptHtrModel
 * and StrHtrModel extend it without adding anything, so rows of all three types share these fields
 * and getters.
 */
package com.lannomex.dreamgmapp.Model.Htr;

public class BdHtrsModel {

    String market_name;
    String gameName;
    String game_type;
    String digit;
    String point;
    String p_date;
    String status;
    String win_amt;

    public BdHtrsModel() {
    }

    /**
     * The argument order must match the field order. Every parameter is a String, so swapping two
     * of them still compiles and silently puts a value in the wrong field.
     */
    public BdHtrsModel(String market_name, String gameName, String game_type, String digit, String point, String p_date, String status, String win_amt) {
        this.market_name = market_name;
        this.gameName = gameName;
        this.game_type = game_type;
        this.digit = digit;
        this.point = point;
        this.p_date = p_date;
        this.status = status;
        this.win_amt = win_amt;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getDigit() {
        return digit;
    }

    public String getPoint() {
        return point;
    }

    public String getP_date() {
        return p_date;
    }

    public String getStatus() {
        return status;
    }

    public String getWin_amt() {
        return win_amt;
    }
}
