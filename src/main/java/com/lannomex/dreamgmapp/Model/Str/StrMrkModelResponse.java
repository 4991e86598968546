/*
 * Wraps a public list of StrMrkModel entries that can be reached directly or through the
 * accessors. The list starts null and stays null unless one is passed to the constructor or
 * setter.
 */
package com.lannomex.dreamgmapp.Model.Str;

import java.util.List;

public class StrMrkModelResponse {

     public List<StrMrkModel> starLineMarketList = null;

    public StrMrkModelResponse(List<StrMrkModel> starLineMarketList) {
        this.starLineMarketList = starLineMarketList;
    }

    public StrMrkModelResponse() {
    }

    public List<StrMrkModel> getStarLineMarketList() {
        return starLineMarketList;
    }

    public void setStarLineMarketList(List<StrMrkModel> starLineMarketList) {
        this.starLineMarketList = starLineMarketList;
    }
}
