/*
 * Stand-in for the Payssion payment answer (a billing service, not rebuilt here).
 */
package com.payssion.android.sdk.model;

import java.io.Serializable;

public class PayResponse implements Serializable {
    private final String transactionId;
    private final String orderId;

    public PayResponse(String transactionId, String orderId) {
        this.transactionId = transactionId;
        this.orderId = orderId;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getOrderId() {
        return orderId;
    }
}
