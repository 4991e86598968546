/*
 * Holds nine text values for one entry, identified by st_mrk_id and st_id and carrying app_id, set
 * all at once through the constructor or separately through setters. StrMrkModelResponse groups
 * these in a list. No value is parsed, checked or derived, and each getter returns exactly what
 * was stored, null included.
 */
package com.lannomex.dreamgmapp.Model.Str;

public class StrMrkModel {

    String st_mrk_id;
    String mktnam;
    String dup;
    String st_id;
    String st;
    String ct;
    String oc;
    String rst;
    String app_id;

    /**
     * Parameter order matches field order, with st_mrk_id first and app_id last; because all nine
     * are Strings, a misordered call still compiles.
     */
    public StrMrkModel(String st_mrk_id, String mktnam, String dup, String st_id, String st, String ct, String oc, String rst, String app_id) {
        this.st_mrk_id = st_mrk_id;
        this.mktnam = mktnam;
        this.dup = dup;
        this.st_id = st_id;
        this.st = st;
        this.ct = ct;
        this.oc = oc;
        this.rst = rst;
        this.app_id = app_id;
    }

    /**
     * Leaves every field null until it is set.
     */
    public StrMrkModel() {

    }

    public String getSt_mrk_id() {
        return st_mrk_id;
    }

    public void setSt_mrk_id(String st_mrk_id) {
        this.st_mrk_id = st_mrk_id;
    }

    public String getMktnam() {
        return mktnam;
    }

    public void setMktnam(String mktnam) {
        this.mktnam = mktnam;
    }

    public String getDup() {
        return dup;
    }

    public void setDup(String dup) {
        this.dup = dup;
    }

    public String getSt_id() {
        return st_id;
    }

    public void setSt_id(String st_id) {
        this.st_id = st_id;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getOc() {
        return oc;
    }

    public void setOc(String oc) {
        this.oc = oc;
    }

    public String getRst() {
        return rst;
    }

    public void setRst(String rst) {
        this.rst = rst;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }
}
