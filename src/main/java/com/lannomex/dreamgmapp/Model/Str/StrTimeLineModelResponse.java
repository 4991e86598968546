/*
 * Wraps a list of StrTimeLineModel entries, storing the caller's list itself; after the
 * no-argument constructor the list is null.
 */
package com.lannomex.dreamgmapp.Model.Str;

import java.util.List;

public class StrTimeLineModelResponse {

    List<StrTimeLineModel> StarLineResultModelList;

    public StrTimeLineModelResponse() {
    }

    public StrTimeLineModelResponse(List<StrTimeLineModel> starLineResultModelList) {
        // The field name differs from the parameter only by its capital S, so this plain
        // assignment writes the field without needing this.
        StarLineResultModelList = starLineResultModelList;
    }

    public List<StrTimeLineModel> getStarLineResultModelList() {
        return StarLineResultModelList;
    }

    public void setStarLineResultModelList(List<StrTimeLineModel> starLineResultModelList) {
        StarLineResultModelList = starLineResultModelList;
    }
}
