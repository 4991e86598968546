/*
 * Wraps MrkNameModel entries. The field is named marketListResponse, so its getter is
 * getMarketListResponse rather than a name matching the class.
 */
package com.lannomex.dreamgmapp.Model.Mrks;

import java.util.List;

public class MrkNameResponse {

    List<MrkNameModel> marketListResponse;

    public MrkNameResponse() {
    }

    public MrkNameResponse(List<MrkNameModel> marketListResponse) {
        this.marketListResponse = marketListResponse;
    }

    public List<MrkNameModel> getMarketListResponse() {
        return marketListResponse;
    }
}
