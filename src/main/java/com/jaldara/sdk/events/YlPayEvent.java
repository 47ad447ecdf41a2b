/*
 * Passes payment results to one static listener, which YlGameSdk.pay sets before it opens the pay
 * screen. Each on* method forwards its result to that listener.
 */
package com.jaldara.sdk.events;

import com.jaldara.sdk.records.YlPayInfo;

/**
 * 支付方法回调事件
 */
public class YlPayEvent {

    // 支付回调
    private static PayListener mPayListener;

    /**
     * Each call replaces the previous listener. The on* methods use it without a null check, so
     * one must be set before any of them is called.
     */
    public static void setPayListener(PayListener payListener) {
        mPayListener = payListener;
    }

    public static void onPaySuccess(YlPayInfo payInfo) {
        mPayListener.onSuccessed(payInfo);
    }

    public static void onPayCancle() {
        mPayListener.onCancle();
    }

    public static void onPayFault(int errorCode) {
        mPayListener.onFault(errorCode);
    }  

    public static void onPayError(String errormsg) {
        mPayListener.onError(errormsg);
    }  

    public static interface PayListener {
        public void onSuccessed(YlPayInfo payInfo);
        public void onCancle();
        public void onError(String errormsg);
        public void onFault(int errorCode);
    }
}
