/*
 * Stand-in for a Payssion service answer (a billing service, not rebuilt here).
 */
package com.payssion.android.sdk.model;

public class PayssionResponse {
    private final boolean success;
    private final String description;

    public PayssionResponse(boolean success, String description) {
        this.success = success;
        this.description = description;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getDescription() {
        return description;
    }
}
