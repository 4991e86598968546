/*
 * Wraps JptHtrModel rows, which carry exactly the BdHtrsModel fields, in historyModelList. The
 * list is null after the no-argument constructor.
 */
package com.lannomex.dreamgmapp.Model.Jpt;

import java.util.List;

public class JptHtrModelResponse {

    List<JptHtrModel> historyModelList;

    public JptHtrModelResponse() {
    }

    public JptHtrModelResponse(List<JptHtrModel> historyModelList) {
        this.historyModelList = historyModelList;
    }

    public List<JptHtrModel> getHistoryModelList() {
        return historyModelList;
    }
}
