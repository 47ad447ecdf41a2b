/*
 * Defines the contract each payment channel implements. init configures the channel from a pay
 * type, beforePay and afterPay bracket doPay, the host forwards activity results, and
 * addPaymentExtends appends the channel's selectable methods to a shared list.
 */
package com.jaldara.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.records.YlPayType;
import com.jaldara.sdk.records.YlPaymentExtendInfo;
import com.jaldara.sdk.records.YlProductInfo;

import java.util.ArrayList;

public interface YlPaymentInterf {

    void init(YlPayType popPayType);

    // 支付接口
    void doPay(String paymentId, YlPayInfo payInfo);

    // 在开始支付前需运行
    void beforePay(Activity activity);

    // 支付完成后需运行
    void afterPay();

    /**
     * Receives the host activity's result for the screen that doPay started.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    // 更新使用情况
    void setThisUsed();

    // 是否显示 可以针对国家
    boolean checkPaymentCanShow(String country);

    /**
     * The shorter overloads pass an empty country or an empty exclusion string to the full form.
     */
    void addPaymentExtends(ArrayList<YlPaymentExtendInfo> list, YlProductInfo productInfo, int isUseOrNot);

    void addPaymentExtends(ArrayList<YlPaymentExtendInfo> list, YlProductInfo productInfo, int isUseOrNot,
                           String country);

    void addPaymentExtends(ArrayList<YlPaymentExtendInfo> list, YlProductInfo productInfo, int isUseOrNot,
                           String country, String excludePMStr);

}
