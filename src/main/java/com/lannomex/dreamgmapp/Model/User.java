/*
 * Holds the signed-in account as twelve string fields, from ur_id to ic. SharedPrefrense stores it
 * as Gson JSON under the key "user" and reads it back, so these field names are the stored JSON
 * keys.
 */
package com.lannomex.dreamgmapp.Model;

public class User {

    /**
     * Renaming or retyping a field breaks the link to a previously stored user, because Gson
     * matches stored JSON keys to field names. After such a change the old value no longer fills
     * that field when the user is read back.
     */
    String ur_id;
    String userid;
    String name;
    String mobile;
    String email;
    String password;
    String mpin;
    String pnt;
    String hn;
    String ba;
    String bn;
    String ic;

    public User() {
    }

    /**
     * Twelve String parameters in field order, from ur_id to ic. All share one type, so a swapped
     * argument compiles and silently lands in the wrong field.
     */
    public User(String ur_id, String userid, String name, String mobile, String email, String password, String mpin, String pnt, String hn, String ba, String bn, String ic) {
        this.ur_id = ur_id;
        this.userid = userid;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.password = password;
        this.mpin = mpin;
        this.pnt = pnt;
        this.hn = hn;
        this.ba = ba;
        this.bn = bn;
        this.ic = ic;
    }

    public String getUr_id() {
        return ur_id;
    }

    public String getUserid() {
        return userid;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getMpin() {
        return mpin;
    }

    public String getPnt() {
        return pnt;
    }

    public String getHn() {
        return hn;
    }

    public String getBa() {
        return ba;
    }

    public String getBn() {
        return bn;
    }

    public String getIc() {
        return ic;
    }
}
