/*
 * Pays for one order through the PayPal SDK. doPay needs beforePay to have stored the activity; it
 * reads the client id from the method's extend JSON and starts PayPalService and PaymentActivity
 * with one shared configuration. The host must then pass the activity result to onActivityResult,
 * which confirms the order with the server on a background thread and reports success, cancel or
 * error to YlPayManager. afterPay stops the service and clears the shared state.
 */
package com.jaldara.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.jaldara.sdk.R;
import com.jaldara.sdk.events.YlPayEvent;
import com.jaldara.sdk.manager.YlPayManager;
import com.jaldara.sdk.records.YlConstant;
import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.records.YlPayType;
import com.jaldara.sdk.records.YlProductInfo;
import com.jaldara.sdk.utils.AndroidUtils;
import com.jaldara.sdk.utils.JSONUtils;
import com.jaldara.sdk.web.YlServiceException;
import com.jaldara.sdk.web.YlThread;
import com.jaldara.sdk.web.YlWebApiImpl;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.json.JSONObject;

import java.math.BigDecimal;

public class YlPaypalPayment extends YlPaymentBase {

    /**
     * Request code passed to startActivityForResult and matched in onActivityResult; results with
     * any other request code are ignored.
     */
    private static final int REQUEST_CODE_PAYMENT = 1;
    /**
     * Kept so the next beforePay or afterPay can stop the service that doPay started.
     */
    private Intent ppServiceIntent = null;
    private PayPalConfiguration config = null;

    private Gson gson = new Gson();

    public YlPaypalPayment(YlPayType popPayType) {
        super(popPayType);
    }

    @Override
    public void doPay(String paymentId, YlPayInfo payInfo) {
        this.pmid = paymentId;
        // A null activity means beforePay has not run or afterPay already has; the error is
        // reported and nothing is started.
        if (currActivity == null) {
            YlPayManager.instance().payError("Not Find Activity");
            return;
        }
        this.payInfo = payInfo;
        String extend = payType.getPayExtend(paymentId).getExtend();

        YlPaypalExtendInfo ePayInfo;
        // Any parse failure or missing extend reports fault -7 and returns before a service
        // starts.
        try {
            ePayInfo = gson.fromJson(extend, YlPaypalExtendInfo.class);
            // An empty or missing extend parses to null without throwing; it fails the same way.
            if (ePayInfo == null) {
                throw new JsonParseException("empty extend");
            }
        } catch (Exception e) {
            YlPayEvent.onPayFault(-7);
            return;
        }

        // Uses the sandbox when YlConstant.IsDebug is true and production otherwise; the same
        // config goes to both the service intent and the activity intent.
        config = new PayPalConfiguration().
                environment(YlConstant.IsDebug() ? PayPalConfiguration.ENVIRONMENT_SANDBOX
                        : PayPalConfiguration.ENVIRONMENT_PRODUCTION)
                .clientId(ePayInfo.getClientId());

        // 使用服务预载商品信息
        ppServiceIntent = new Intent(currActivity, PayPalService.class);
        // 传入配置
        ppServiceIntent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION,
                config);

        currActivity.startService(ppServiceIntent);

        YlProductInfo pinfo = YlPayManager.instance().getProductInfo(payInfo);
        BigDecimal discountPrice;
        String currencyType;

        // Turns the price string into a BigDecimal, in CNY when the pay type says CNY and in USD
        // otherwise; the product's English name becomes the item label.
        if ("CNY".equals(payType.getCurrency())) {
            discountPrice = new BigDecimal(pinfo.getProductPriceCny());
            currencyType = "CNY";
        } else {
            discountPrice = new BigDecimal(pinfo.getProductPriceUsd());
            currencyType = "USD";
        }

        PayPalPayment payment = new PayPalPayment(discountPrice, currencyType,
                pinfo.getProductNameEn(), PayPalPayment.PAYMENT_INTENT_SALE);

        if (!payInfo.getCustom().isEmpty()) {
            payment.custom(payInfo.getCustom());
        }

        // Passes the platform order number as the invoice number so the PayPal payment carries the
        // order it belongs to.
        payment.invoiceNumber(payInfo.getPlatformOrderNO());

        Intent intent = new Intent(currActivity, PaymentActivity.class);

        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION,
                config);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, payment);

        currActivity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);

    }

    @Override
    public void beforePay(Activity activity) {
        super.beforePay(activity);

        // Stops a service left over from an earlier doPay so each payment starts with a fresh
        // configuration.
        if (ppServiceIntent != null) {
            currActivity.stopService(ppServiceIntent);
            ppServiceIntent = null;
        }

        config = null;
    }

    @Override
    public void afterPay() {
        // The service is stopped before the base call clears currActivity.
        if (ppServiceIntent != null) {
            currActivity.stopService(ppServiceIntent);
            ppServiceIntent = null;
        }

        super.afterPay();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_PAYMENT:
                if (resultCode == Activity.RESULT_OK) {
                    PaymentConfirmation confirm = data
                            .getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);

                    // When RESULT_OK arrives without a confirmation, handling ends here with no
                    // YlPayManager callback.
                    if (confirm != null) {
                        // Reads the PayPal order id from the "id" field of the confirmation's
                        // "response" object; finishOrder receives it together with the platform
                        // order number.
                        JSONObject obj = confirm.toJSONObject();
                        final String ppOrderNo = JSONUtils.getString(JSONUtils.getJSONObject(obj, "response"), "id");

                        // Confirms with the server off the main thread behind a progress dialog.
                        // The thread reads currActivity and payInfo when it runs, so both must
                        // still be set then.
                        new YlThread() {

                            @Override
                            public void run() {
                                try {
                                    AndroidUtils
                                            .showProgress(
                                                    currActivity,
                                                    "",
                                                    currActivity.getResources()
                                                            .getString(
                                                                    R.string.yl_pay_select_waiting_order_result),
                                                    false, false, this);

                                    YlWebApiImpl.instance().finishOrder(
                                            payInfo.getPlatformOrderNO(),
                                            ppOrderNo);

                                    AndroidUtils.closeProgress(currActivity);

                                    // If the thread reports itself destroyed, no result is
                                    // delivered; otherwise payInfo is marked paid and handed to
                                    // paySuccess.
                                    if (isDestory()) {
                                        return;
                                    }

                                    payInfo.setPaySuccess(true);
                                    YlPayManager.instance().paySuccess(payInfo);

                                } catch (YlServiceException e) {
                                    // A server failure closes the dialog and reports fault -5,
                                    // unless the thread was destroyed.
                                    e.printStackTrace();

                                    AndroidUtils.closeProgress(currActivity);

                                    if (isDestory()) {
                                        return;
                                    }
                                    YlPayEvent.onPayFault(-5);
                                }
                            }
                        }.start();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    //取消
                    YlPayManager.instance().payCancel();
                } else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
                    //无效
                    YlPayManager.instance().payError("An invalid Payment or PayPalConfiguration was submitted.");
                }
                // Cancel maps to payCancel and invalid extras map to payError; any other result
                // code is ignored.
                break;

        }
    }
}
