/*
 * Stand-in for the Payssion payment request (a billing service, not rebuilt here).
 */
package com.payssion.android.sdk.model;

import java.io.Serializable;

public class PayRequest implements Serializable {
    private boolean liveMode;
    private String apiKey;
    private String secretKey;
    private String pmId;
    private double amount;
    private String currency;
    private String description;
    private String orderId;
    private String payerRef;

    public PayRequest setLiveMode(boolean liveMode) {
        this.liveMode = liveMode;
        return this;
    }

    public PayRequest setAPIKey(String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    public PayRequest setSecretKey(String secretKey) {
        this.secretKey = secretKey;
        return this;
    }

    public PayRequest setPMId(String pmId) {
        this.pmId = pmId;
        return this;
    }

    public PayRequest setAmount(double amount) {
        this.amount = amount;
        return this;
    }

    public PayRequest setCurrency(String currency) {
        this.currency = currency;
        return this;
    }

    public PayRequest setDescription(String description) {
        this.description = description;
        return this;
    }

    public PayRequest setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }

    public PayRequest setPayerRef(String payerRef) {
        this.payerRef = payerRef;
        return this;
    }

    public String getOrderId() {
        return orderId;
    }

    public boolean isValid() {
        return apiKey != null && !apiKey.isEmpty() && pmId != null && !pmId.isEmpty()
                && amount > 0 && currency != null && orderId != null && !orderId.isEmpty();
    }
}
