/*
 * Pays through the Payssion SDK. After beforePay has stored the activity, doPay launches
 * PayssionActivity with a request carrying the amount, currency, API key, secret and platform
 * order number. onActivityResult branches on the result code. On success it notifies the server in
 * a background thread and, in parallel, asks Payssion for the transaction state, which decides
 * whether YlPayManager gets paySuccess, a fault or payFinish. The cancel and failure codes map to
 * payCancel and payError.
 */
package com.jaldara.sdk.pay;

import android.content.Intent;

import com.jaldara.sdk.events.YlPayEvent;
import com.jaldara.sdk.manager.YlPayManager;
import com.jaldara.sdk.records.YlConstant;
import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.records.YlPayType;
import com.jaldara.sdk.records.YlProductInfo;
import com.jaldara.sdk.web.YlServiceException;
import com.jaldara.sdk.web.YlThread;
import com.jaldara.sdk.web.YlWebApiImpl;
import com.payssion.android.sdk.Payssion;
import com.payssion.android.sdk.PayssionActivity;
import com.payssion.android.sdk.model.GetDetailRequest;
import com.payssion.android.sdk.model.GetDetailResponse;
import com.payssion.android.sdk.model.PayRequest;
import com.payssion.android.sdk.model.PayResponse;
import com.payssion.android.sdk.model.PayssionResponse;
import com.payssion.android.sdk.model.PayssionResponseHandler;

public class YlPayssionPayment extends YlPaymentBase {

    public YlPayssionPayment(YlPayType popPayType) {
        super(popPayType);
    }

    @Override
    public void doPay(String paymentId, YlPayInfo payInfo) {
        // Checked first, so a missing activity leaves pmid and payInfo from the previous call
        // unchanged.
        if (currActivity == null) {
            YlPayManager.instance().payError("Not Find Activity");
            return;
        }

        this.pmid = paymentId;
        this.payInfo = payInfo;

        YlProductInfo pinfo = YlPayManager.instance().getProductInfo(payInfo);

        double discountPrice;
        String currencyType;

        // Parses the product price string to a double, in CNY when the pay type says CNY and in
        // USD otherwise.
        if ("CNY".equals(payType.getCurrency())) {
            discountPrice = Double.valueOf(pinfo.getProductPriceCny());
            currencyType = "CNY";
        } else {
            discountPrice = Double.valueOf(pinfo.getProductPriceUsd());
            currencyType = "USD";
        }

        Intent intent = new Intent(currActivity, PayssionActivity.class);
        // The pay type supplies the API key through getClientId and the secret through
        // getOtherParams1. Live mode is the inverse of the debug flag, and the custom string
        // becomes the description.
        PayRequest request = new PayRequest()
                .setLiveMode(!YlConstant.IsDebug()).setAPIKey(payType.getClientId())
                .setPMId(paymentId).setAmount(discountPrice).setCurrency(currencyType)
                .setDescription(payInfo.getCustom()).setOrderId(payInfo.getPlatformOrderNO()).setSecretKey(payType.getOtherParams1())
                .setPayerRef("");
        intent.putExtra("request", request);
        // Request code 0 is never checked later, because onActivityResult switches on the result
        // code only.
        currActivity.startActivityForResult(intent, 0);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Any result code not listed below is ignored.
        switch (resultCode) {
            case 770:
                //支付成功
                if (data != null) {
                    // A null PayResponse ends handling with no callback, whereas a null Intent
                    // goes to the fault branch below.
                    PayResponse response = (PayResponse) data.getSerializableExtra("data");
                    if (response != null) {
                        final String transId = response.getTransactionId();
                        final String orderId = response.getOrderId();

                        // Sends the transaction id to the server in the background; a
                        // YlServiceException here is dropped and does not change the outcome
                        // reported below.
                        new YlThread() {

                            @Override
                            public void run() {
                                try {
                                    YlWebApiImpl.instance().finishOrder(
                                            payInfo.getPlatformOrderNO(),
                                            transId);

                                } catch (YlServiceException e) {
                                }

                            }
                        }.start();

                        //异步获取EVENT
                        Payssion.getDetail(
                                new GetDetailRequest()
                                        .setLiveMode(!YlConstant.IsDebug())
                                        .setAPIKey(payType.getClientId())
                                        .setSecretKey(payType.getOtherParams1())
                                        .setTransactionId(transId)
                                        .setOrderId(orderId)
                                , new PayssionResponseHandler() {

                                    @Override
                                    public void onSuccess(PayssionResponse response) {

                                        // Inspects only a successful detail response. State 1
                                        // reports a paid order, and state 3 calls paySuccess with
                                        // the flag false. State 0 raises fault -8 and ends the
                                        // flow, and any other state reports nothing.
                                        if (response.isSuccess()) {
                                            GetDetailResponse detailRes = (GetDetailResponse) response;
                                            if (detailRes != null) {
                                                if (1 == detailRes.getState()) {
                                                    // 成功
                                                    payInfo.setPaySuccess(true);
                                                    YlPayManager.instance().paySuccess(payInfo);
                                                } else if (3 == detailRes.getState()) {
                                                    // 失败
                                                    payInfo.setPaySuccess(false);
                                                    YlPayManager.instance().paySuccess(payInfo);
                                                } else if (detailRes.getState() == 0) {
                                                    // 未支付完成
                                                    YlPayEvent.onPayFault(-8);
                                                    YlPayManager.instance().payFinish();
                                                }
                                            }
                                        } else {
                                            // A failed detail request passes Payssion's
                                            // description to payError.
                                            YlPayManager.instance().payError(response.getDescription());
                                        }

                                    }

                                    // The error, start and finish callbacks do nothing, so a
                                    // transport error in getDetail leads to no YlPayManager call.
                                    @Override
                                    public void onError(int errorCode, String errorMessage, Throwable throwable) {

                                    }

                                    @Override
                                    public void onStart() {

                                    }

                                    @Override
                                    public void onFinish() {

                                    }
                                }
                        );
                    }
                } else {
                    // When the success code arrives without an Intent, fault -5 is reported and
                    // then payFinish.
                    YlPayEvent.onPayFault(-5);
                    YlPayManager.instance().payFinish();
                }
                break;
            case 771:
                //支付取消
                YlPayManager.instance().payCancel();
                break;
            case 772:
                //支付失败
                if (data != null) {
                    // Prefixes the failure description from the Intent to the message; without an
                    // Intent a fixed message is used.
                    String description = data.getStringExtra("description");
                    YlPayManager.instance().payError("支付错误：" + description);
                } else {
                    YlPayManager.instance().payError("支付发生错误，错误原因未知（在调用支付接口返回时错误）");
                }
                break;
        }
    }


}
