/*
 * Stand-in for the Payssion payment screen (a billing service, not rebuilt here). It answers at
 * once: 772 with a description for an unusable request, otherwise 771, cancelled (unpaid). Only a
 * test's own call to answerNext makes the next payment paid (770, with the transaction's detail
 * state) or failed (772).
 */
package com.payssion.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.payssion.android.sdk.model.PayRequest;
import com.payssion.android.sdk.model.PayResponse;

import java.util.UUID;

public class PayssionActivity extends Activity {
    public static final int RESULT_OK = 770;
    public static final int RESULT_CANCELED = 771;
    public static final int RESULT_ERROR = 772;

    private static int nextAnswer = RESULT_CANCELED;
    private static int nextState = 0;

    /** For tests: the result code of the next payment and, for 770, its detail state (used once). */
    public static void answerNext(int resultCode, int detailState) {
        nextAnswer = resultCode;
        nextState = detailState;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int answer = nextAnswer;
        nextAnswer = RESULT_CANCELED;

        PayRequest request = (PayRequest) getIntent().getSerializableExtra("request");
        Intent data = new Intent();
        if (request == null || !request.isValid()) {
            answer = RESULT_ERROR;
            data.putExtra("description", "invalid pay request");
        } else if (answer == RESULT_OK) {
            String transactionId = "T" + UUID.randomUUID().toString().replace("-", "");
            Payssion.record(transactionId, nextState);
            data.putExtra("data", new PayResponse(transactionId, request.getOrderId()));
        } else if (answer == RESULT_ERROR) {
            data.putExtra("description", "payment declined");
        }
        setResult(answer, data);
        finish();
    }
}
