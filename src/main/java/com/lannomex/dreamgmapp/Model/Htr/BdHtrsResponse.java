/*
 * Pairs a list of BdHtrsModel rows with total_pages. total_pages is a string and has no getter, so
 * callers read it directly as a public field.
 */
package com.lannomex.dreamgmapp.Model.Htr;

import java.util.List;

public class BdHtrsResponse {

    public String total_pages;
    List<BdHtrsModel> bdHtrsModelList;

    public BdHtrsResponse() {
    }

    public BdHtrsResponse(String total_pages, List<BdHtrsModel> bdHtrsModelList) {
        this.total_pages = total_pages;
        this.bdHtrsModelList = bdHtrsModelList;
    }

    public List<BdHtrsModel> getBdHtrsModelList() {
        return bdHtrsModelList;
    }
}
