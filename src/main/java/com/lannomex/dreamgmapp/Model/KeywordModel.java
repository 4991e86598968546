/*
 * Holds a single keyword string, set only by the one-argument constructor.
 */
package com.lannomex.dreamgmapp.Model;

public class KeywordModel {

    String keyword;

    public KeywordModel() {
    }

    public KeywordModel(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
