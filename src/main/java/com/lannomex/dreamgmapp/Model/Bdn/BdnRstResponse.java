/*
 * Reply of getAllBidingHistory. Its rows come from the JSON key biddingList, and getBiddingList
 * returns null when the reply lacks that key.
 */
package com.lannomex.dreamgmapp.Model.Bdn;

import java.util.List;

public class BdnRstResponse {

    List<BdnModel> biddingList;

    public BdnRstResponse() {
    }

    public BdnRstResponse(List<BdnModel> biddingList) {
        this.biddingList = biddingList;
    }

    public List<BdnModel> getBiddingList() {
        return biddingList;
    }
}
