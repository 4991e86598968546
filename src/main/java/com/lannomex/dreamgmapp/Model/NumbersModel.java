/*
 * Holds id, num and flag strings. This is the same value-and-flag pairing as FamilyNumberModel's
 * numbers and flag, with an id added.
 */
package com.lannomex.dreamgmapp.Model;

public class NumbersModel {

    String id;
    String num;
    String flag;

    public NumbersModel() {
    }

    public NumbersModel(String id, String num, String flag) {
        this.id = id;
        this.num = num;
        this.flag = flag;
    }

    public String getId() {
        return id;
    }

    public String getNum() {
        return num;
    }

    public String getFlag() {
        return flag;
    }
}
