/*
 * Pairs a total_pages string with a list of StmtList entries. Both fields are public, so callers
 * can reach them directly as well as through the getters and setters.
 */
package com.lannomex.dreamgmapp.Model.Stmt;

import java.util.List;

public class StmtResponse {
    public String total_pages;
    public List<StmtList> mrksModelList = null;

    public StmtResponse(String total_pages, List<StmtList> mrksModelList) {
        this.total_pages = total_pages;
        this.mrksModelList = mrksModelList;
    }

    /**
     * Leaves total_pages and mrksModelList null.
     */
    public StmtResponse() {

    }

    public String getTotal_pages() {
        return total_pages;
    }

    public void setTotal_pages(String total_pages) {
        this.total_pages = total_pages;
    }

    public List<StmtList> getMrksModelList() {
        return mrksModelList;
    }

    public void setMrksModelList(List<StmtList> mrksModelList) {
        this.mrksModelList = mrksModelList;
    }
}
