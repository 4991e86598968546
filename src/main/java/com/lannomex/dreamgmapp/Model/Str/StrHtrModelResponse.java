/*
 * Wraps a list of StrHtrModel entries. The constructor and setter store the given list itself, and
 * the no-argument constructor leaves it null, so callers must check for null before iterating.
 */
package com.lannomex.dreamgmapp.Model.Str;

import java.util.List;

public class StrHtrModelResponse {

    List<StrHtrModel> historyModelList;

    public StrHtrModelResponse(List<StrHtrModel> historyModelList) {
        this.historyModelList = historyModelList;
    }

    public StrHtrModelResponse() {

    }

    public List<StrHtrModel> getHistoryModelList() {
        return historyModelList;
    }

    public void setHistoryModelList(List<StrHtrModel> historyModelList) {
        this.historyModelList = historyModelList;
    }
}
