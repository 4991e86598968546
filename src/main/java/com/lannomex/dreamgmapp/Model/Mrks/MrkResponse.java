/*
 * Wraps full MrksModel rows in marketsModelList. MrkNameResponse, by contrast, carries only id and
 * name pairs.
 */
package com.lannomex.dreamgmapp.Model.Mrks;

import java.util.List;

public class MrkResponse {

    List<MrksModel> marketsModelList;

    public MrkResponse() {
    }

    public MrkResponse(List<MrksModel> marketsModelList) {
        this.marketsModelList = marketsModelList;
    }

    public List<MrksModel> getMarketsModelList() {
        return marketsModelList;
    }
}
