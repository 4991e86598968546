/*
 * Holds one market as sixteen string fields: mrk_id and market_name, then open_time, close_time,
 * result, status and game_types, then openDateTime and closeDateTime, and one value per weekday.
 * The weekday fields start with a capital letter, and their getters run from getSun to getSat.
 * Every field is a string, so reading any time or weekday value is left to the caller.
 */
package com.lannomex.dreamgmapp.Model.Mrks;

public class MrksModel {

    String mrk_id;
    String market_name;
    String open_time;
    String close_time;
    String result;
    String status;
    String game_types;
    String openDateTime;
    String closeDateTime;
    /**
     * The seven weekday fields run in calendar order from Sun to Sat. The constructor takes them
     * in that same order, right after closeDateTime.
     */
    String Sun;
    String Mon;
    String Tue;
    String Wed;
    String Thu;
    String Fri;
    String Sat;

    public MrksModel() {
    }

    /**
     * Sixteen String parameters in field order. Because all share one type, a misplaced argument
     * compiles and only appears later as a wrong value, for example a Mon value landing in Tue.
     */
    public MrksModel(String mrk_id, String market_name, String open_time, String close_time, String result, String status, String game_types, String openDateTime, String closeDateTime, String Sun, String Mon, String Tue, String Wed, String Thu, String Fri, String Sat) {
        this.mrk_id = mrk_id;
        this.market_name = market_name;
        this.open_time = open_time;
        this.close_time = close_time;
        this.result = result;
        this.status = status;
        this.game_types = game_types;
        this.openDateTime = openDateTime;
        this.closeDateTime = closeDateTime;
        this.Sun = Sun;
        this.Mon = Mon;
        this.Tue = Tue;
        this.Wed = Wed;
        this.Thu = Thu;
        this.Fri = Fri;
        this.Sat = Sat;
    }

    public String getMrk_id() {
        return mrk_id;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getOpen_time() {
        return open_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public String getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public String getGame_types() {
        return game_types;
    }

    public String getOpenDateTime() {
        return openDateTime;
    }

    public String getCloseDateTime() {
        return closeDateTime;
    }

    public String getSun() {
        return Sun;
    }

    public String getMon() {
        return Mon;
    }

    public String getTue() {
        return Tue;
    }

    public String getWed() {
        return Wed;
    }

    public String getThu() {
        return Thu;
    }

    public String getFri() {
        return Fri;
    }

    public String getSat() {
        return Sat;
    }
}
