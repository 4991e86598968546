/*
 * Wraps JptMrkModel entries in jptMrkModelList. The list passed in is kept by reference and is
 * never sorted or filtered here.
 */
package com.lannomex.dreamgmapp.Model.Jpt;

import java.util.List;

public class JptMrkResponse {

    List<JptMrkModel> jptMrkModelList;

    public JptMrkResponse() {
    }

    public JptMrkResponse(List<JptMrkModel> jptMrkModelList) {
        this.jptMrkModelList = jptMrkModelList;
    }

    public List<JptMrkModel> getJptMrkModelList() {
        return jptMrkModelList;
    }
}
