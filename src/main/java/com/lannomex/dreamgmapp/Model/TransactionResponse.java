/*
 * Wraps TrModel rows, which are StmtList rows with nothing added, in transactionModelList. The
 * list is null after the no-argument constructor.
 */
package com.lannomex.dreamgmapp.Model;

import java.util.List;

public class TransactionResponse {

    List<TrModel> transactionModelList;

    public TransactionResponse() {
    }

    public TransactionResponse(List<TrModel> transactionModelList) {
        this.transactionModelList = transactionModelList;
    }

    public List<TrModel> getTransactionModelList() {
        return transactionModelList;
    }
}
