/*
 * One bid as sent to playFinalGamePlay inside a JSON array. Every value is a string, and Gson
 * writes each field under its own name, so the field names are the request keys. An object is
 * filled once through the long constructor and only read afterwards, since the class has getters
 * and no setters.
 */
package com.lannomex.dreamgmapp.Model.Crt;

public class CrtModel {

    String ur_id;
    String mrk_id;
    String st_id;
    String gm_id;
    String category;
    String game_type;
    String gameName;
    String gameInfo;
    String play_type;
    String digit;
    String point;
    String open_digit;
    String close_digit;
    String open_pana;
    String close_pana;
    /**
     * p_date is a string, so its format is whatever the caller supplies.
     */
    String p_date;
    String app_id;

    /**
     * Leaves every field null; null fields are left out when Gson writes the body.
     */
    public CrtModel() {
    }

    /**
     * All seventeen parameters are strings in field order, so the compiler cannot catch two
     * swapped arguments such as open_digit and close_digit. Check the positions against the field
     * list when calling.
     */
    public CrtModel(String ur_id, String mrk_id, String st_id, String gm_id, String category, String game_type, String gameName, String gameInfo, String play_type, String digit, String point, String open_digit, String close_digit, String open_pana, String close_pana, String p_date, String app_id) {
        this.ur_id = ur_id;
        this.mrk_id = mrk_id;
        this.st_id = st_id;
        this.gm_id = gm_id;
        this.category = category;
        this.game_type = game_type;
        this.gameName = gameName;
        this.gameInfo = gameInfo;
        this.play_type = play_type;
        this.digit = digit;
        this.point = point;
        this.open_digit = open_digit;
        this.close_digit = close_digit;
        this.open_pana = open_pana;
        this.close_pana = close_pana;
        this.p_date = p_date;
        this.app_id = app_id;
    }

    public String getUr_id() {
        return ur_id;
    }

    public String getMrk_id() {
        return mrk_id;
    }

    public String getSt_id() {
        return st_id;
    }

    public String getGm_id() {
        return gm_id;
    }

    public String getCategory() {
        return category;
    }

    public String getGame_type() {
        return game_type;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameInfo() {
        return gameInfo;
    }

    public String getPlay_type() {
        return play_type;
    }

    public String getDigit() {
        return digit;
    }

    public String getPoint() {
        return point;
    }

    public String getOpen_digit() {
        return open_digit;
    }

    public String getClose_digit() {
        return close_digit;
    }

    public String getOpen_pana() {
        return open_pana;
    }

    public String getClose_pana() {
        return close_pana;
    }

    public String getP_date() {
        return p_date;
    }

    public String getApp_id() {
        return app_id;
    }
}
