/*
 * Holds the two mobile numbers returned by getAdminInfo. Gson fills them from the JSON keys
 * mobile_one and mobile_two.
 */
package com.lannomex.dreamgmapp.Model;

public class AdminInfoModel {

    String mobile_one;
    String mobile_two;

    public AdminInfoModel() {
    }

    public AdminInfoModel(String mobile_one, String mobile_two) {
        this.mobile_one = mobile_one;
        this.mobile_two = mobile_two;
    }

    public String getMobile_one() {
        return mobile_one;
    }

    public String getMobile_two() {
        return mobile_two;
    }
}
