/*
 * Stand-in for the Payssion payment service (a billing service, not rebuilt here): it keeps the
 * transactions PayssionActivity made, and getDetail answers a transaction's state on the main
 * thread.
 */
package com.payssion.android.sdk;

import android.os.Handler;
import android.os.Looper;

import com.payssion.android.sdk.model.GetDetailRequest;
import com.payssion.android.sdk.model.GetDetailResponse;
import com.payssion.android.sdk.model.PayssionResponseHandler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Payssion {
    private static final Map<String, Integer> transactions = new ConcurrentHashMap<>();

    static void record(String transactionId, int state) {
        transactions.put(transactionId, state);
    }

    public static void getDetail(final GetDetailRequest request, final PayssionResponseHandler handler) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                handler.onStart();
                Integer state = transactions.get(request.getTransactionId());
                handler.onSuccess(state == null
                        ? new GetDetailResponse(false, "transaction not found", 0)
                        : new GetDetailResponse(true, "", state));
                handler.onFinish();
            }
        });
    }
}
