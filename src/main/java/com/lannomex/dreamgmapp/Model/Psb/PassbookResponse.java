/*
 * Wraps PassbookModel lines in passbookModelList. It keeps the list passed in, and its order,
 * without copying.
 */
package com.lannomex.dreamgmapp.Model.Psb;

import java.util.List;

public class PassbookResponse {

    List<PassbookModel> passbookModelList;

    public PassbookResponse() {
    }

    public PassbookResponse(List<PassbookModel> passbookModelList) {
        this.passbookModelList = passbookModelList;
    }

    public List<PassbookModel> getPassbookModelList() {
        return passbookModelList;
    }
}
