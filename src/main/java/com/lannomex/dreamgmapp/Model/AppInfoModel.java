/*
 * Holds the reply of getAppInfo, with every value kept as a string under the JSON key of the same
 * name. Flags such as isHide and maintenance therefore arrive as text, not as booleans.
 */
package com.lannomex.dreamgmapp.Model;

public class AppInfoModel {

    String isHide;
    String maintenance;
    String resan;
    String date;
    String version;
    String update_from;

    /**
     * Gson builds the object through this constructor, so a key missing from the reply leaves its
     * field null.
     */
    public AppInfoModel() {
    }

    public AppInfoModel(String isHide, String maintenance, String resan, String date, String version, String update_from) {
        this.isHide = isHide;
        this.maintenance = maintenance;
        this.resan = resan;
        this.date = date;
        this.version = version;
        this.update_from = update_from;
    }

    public String getIsHide() {
        return isHide;
    }

    public String getMaintenance() {
        return maintenance;
    }

    public String getResan() {
        return resan;
    }

    public String getDate() {
        return date;
    }

    public String getVersion() {
        return version;
    }

    public String getUpdate_from() {
        return update_from;
    }
}
