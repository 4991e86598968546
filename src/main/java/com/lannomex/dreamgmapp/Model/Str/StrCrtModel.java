/*
 * Holds one entry of ten text values, either built whole by the ten-argument constructor or filled
 * field by field through setters; StrCrtModelList collects such entries into a list. Nothing is
 * validated or converted, so point and digit stay as the strings given and may be null.
 */
package com.lannomex.dreamgmapp.Model.Str;

public class StrCrtModel {

    String st_mrk_id;
    String st_id;
    String st_gm_id;
    String digit;
    String gameName;
    String point;

    /**
     * p_date and p_time are separate strings; no format is enforced, and the class never combines
     * or compares them.
     */
    String p_date;
    String p_time;
    String ur_id;
    String app_id;

    /**
     * With ten String parameters in a row, the compiler cannot catch arguments passed in the wrong
     * order, so match them to the field order from st_mrk_id through app_id.
     */
    public StrCrtModel(String st_mrk_id, String st_id, String st_gm_id, String digit, String gameName, String point, String p_date, String p_time, String ur_id, String app_id) {
        this.st_mrk_id = st_mrk_id;
        this.st_id = st_id;
        this.st_gm_id = st_gm_id;
        this.digit = digit;
        this.gameName = gameName;
        this.point = point;
        this.p_date = p_date;
        this.p_time = p_time;
        this.ur_id = ur_id;
        this.app_id = app_id;
    }

    /**
     * Leaves all ten fields null.
     */
    public StrCrtModel() {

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

    public String getSt_gm_id() {
        return st_gm_id;
    }

    public void setSt_gm_id(String st_gm_id) {
        this.st_gm_id = st_gm_id;
    }

    public String getDigit() {
        return digit;
    }

    public void setDigit(String digit) {
        this.digit = digit;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getP_date() {
        return p_date;
    }

    public void setP_date(String p_date) {
        this.p_date = p_date;
    }

    public String getP_time() {
        return p_time;
    }

    public void setP_time(String p_time) {
        this.p_time = p_time;
    }

    public String getUr_id() {
        return ur_id;
    }

    public void setUr_id(String ur_id) {
        this.ur_id = ur_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
