/*
 * Response whose payments member is decoded into one TransactionInfo object.
 */
package com.bratarex.tracking.api.response;

import com.google.gson.annotations.SerializedName;
import com.bratarex.tracking.api.model.TransactionInfo;

public class PaymentsResponse extends BaseResponse {

    @SerializedName("payments")
    private TransactionInfo transactionInfo;

    public TransactionInfo getTransactionInfo() {
        return transactionInfo;
    }
}
