/*
 * Wraps KeywordModel entries in keywordModelList. The list is stored by reference, so later
 * changes to the passed list show through the getter.
 */
package com.lannomex.dreamgmapp.Model;

import java.util.List;

public class KeywordResponse {

    List<KeywordModel> keywordModelList;

    public KeywordResponse() {
    }

    public KeywordResponse(List<KeywordModel> keywordModelList) {
        this.keywordModelList = keywordModelList;
    }

    public List<KeywordModel> getKeywordModelList() {
        return keywordModelList;
    }
}
