/*
 * Stand-in for the Payssion answer callback (a billing service, not rebuilt here).
 */
package com.payssion.android.sdk.model;

public interface PayssionResponseHandler {
    void onStart();
    void onSuccess(PayssionResponse response);
    void onError(int errorCode, String errorMessage, Throwable throwable);
    void onFinish();
}
