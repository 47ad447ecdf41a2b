/*
 * Stand-in for the PayPal payment service's payment (a billing service, not rebuilt here).
 */
package com.paypal.android.sdk.payments;

import java.io.Serializable;
import java.math.BigDecimal;

public class PayPalPayment implements Serializable {
    public static final String PAYMENT_INTENT_SALE = "sale";

    private BigDecimal amount;
    private String currency;
    private String shortDescription;
    private String intent;
    private String custom;
    private String invoiceNumber;

    public PayPalPayment(BigDecimal amount, String currency, String shortDescription, String intent) {
        this.amount = amount;
        this.currency = currency;
        this.shortDescription = shortDescription;
        this.intent = intent;
    }

    public PayPalPayment custom(String custom) {
        this.custom = custom;
        return this;
    }

    public PayPalPayment invoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
        return this;
    }

    boolean isProcessable() {
        return amount != null && amount.signum() > 0 && currency != null && intent != null;
    }
}
