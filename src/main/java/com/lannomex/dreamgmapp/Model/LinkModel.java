/*
 * Holds three strings: privacy_policy, about_us and term_condition, each read through its own
 * getter. The no-argument constructor leaves all three null, so a reader must allow for a missing
 * value.
 */
package com.lannomex.dreamgmapp.Model;

public class LinkModel {

    String privacy_policy;
    String about_us;
    String term_condition;

    public LinkModel() {
    }

    public LinkModel(String privacy_policy, String about_us, String term_condition) {
        this.privacy_policy = privacy_policy;
        this.about_us = about_us;
        this.term_condition = term_condition;
    }

    public String getPrivacy_policy() {
        return privacy_policy;
    }

    public String getAbout_us() {
        return about_us;
    }

    public String getTerm_condition() {
        return term_condition;
    }
}
