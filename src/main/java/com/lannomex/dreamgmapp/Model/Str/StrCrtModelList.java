/*
 * Wraps a list of StrCrtModel entries and stores the list reference passed in, not a copy, so
 * later changes made through that list show up here too.
 */
package com.lannomex.dreamgmapp.Model.Str;

import java.util.List;

public class StrCrtModelList {

     List<StrCrtModel> strCrtModelList;

    public StrCrtModelList(List<StrCrtModel> starLineCartModelList) {
        this.strCrtModelList = starLineCartModelList;
    }

    public StrCrtModelList() {
    }

    /**
     * The accessors use the name starLineCartModelList, while the field is strCrtModelList.
     */
    public List<StrCrtModel> getStarLineCartModelList() {
        return strCrtModelList;
    }

    public void setStarLineCartModelList(List<StrCrtModel> starLineCartModelList) {
        this.strCrtModelList = starLineCartModelList;
    }
}
