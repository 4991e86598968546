/*
 * Holds eight text values for one entry, linked to other entries by st_mrk_id, st_id and
 * st_rst_id, and collected in lists by StrTimeLineModelResponse. show_time, close_time and
 * rst_date are plain strings, so the class neither parses nor orders them, and comparing them as
 * text only works if every value uses one fixed-width format.
 */
package com.lannomex.dreamgmapp.Model.Str;

public class StrTimeLineModel {

    String st_mrk_id;
    String st_id;
    String show_time;
    String close_time;
    String st_rst_id;
    String rst_date;
    /**
     * panna and digit are stored separately, and nothing here checks that one matches the other.
     */
    String panna;
    String digit;

    /**
     * The eight String parameters follow field order; a swapped pair still compiles.
     */
    public StrTimeLineModel(String st_mrk_id, String st_id, String show_time, String close_time, String st_rst_id, String rst_date, String panna, String digit) {
        this.st_mrk_id = st_mrk_id;
        this.st_id = st_id;
        this.show_time = show_time;
        this.close_time = close_time;
        this.st_rst_id = st_rst_id;
        this.rst_date = rst_date;
        this.panna = panna;
        this.digit = digit;
    }

    /**
     * Leaves all eight fields null.
     */
    public StrTimeLineModel() {

    }

    public String getSt_mrk_id() {
        return st_mrk_id;
    }

    public void setSt_mrk_id(String st_mrk_id) {
        this.st_mrk_id = st_mrk_id;
    }

    public String getSt_id() {
        return st_id;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public String getShow_time() {
        return show_time;
    }

    public void setShow_time(String show_time) {
        this.show_time = show_time;
    }

    public String getClose_time() {
        return close_time;
    }

    public void setClose_time(String close_time) {
        this.close_time = close_time;
    }

    public String getSt_rst_id() {
        return st_rst_id;
    }

    public void setSt_rst_id(String st_rst_id) {
        this.st_rst_id = st_rst_id;
    }

    public String getRst_date() {
        return rst_date;
    }

    public void setRst_date(String rst_date) {
        this.rst_date = rst_date;
    }

    public String getPanna() {
        return panna;
    }

    public void setPanna(String panna) {
        this.panna = panna;
    }

    public String getDigit() {
        return digit;
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }
}
