/*
 * Stand-in for the PayPal payment screen (a billing service, not rebuilt here). It answers at once:
 * RESULT_EXTRAS_INVALID when the configuration or payment is missing or unusable, otherwise
 * cancelled (unpaid). Only a test's own call to answerNext makes the next payment confirmed or
 * invalid.
 */
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = Activity.RESULT_FIRST_USER;

    private static int nextAnswer = Activity.RESULT_CANCELED;

    /** For tests: the result code of the next payment (used once). */
    public static void answerNext(int resultCode) {
        nextAnswer = resultCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int answer = nextAnswer;
        nextAnswer = Activity.RESULT_CANCELED;

        PayPalConfiguration config = (PayPalConfiguration) getIntent().getSerializableExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION);
        PayPalPayment payment = (PayPalPayment) getIntent().getSerializableExtra(EXTRA_PAYMENT);
        if (config == null || config.getClientId() == null || payment == null || !payment.isProcessable()) {
            answer = RESULT_EXTRAS_INVALID;
        }
        if (answer == Activity.RESULT_OK) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation("PAY-" + UUID.randomUUID()));
            setResult(answer, data);
        } else {
            setResult(answer);
        }
        finish();
    }
}
