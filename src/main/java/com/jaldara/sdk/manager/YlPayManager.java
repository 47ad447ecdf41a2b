package com.jaldara.sdk.manager;

import android.app.Activity;
import android.content.Intent;

import com.jaldara.sdk.R;
import com.jaldara.sdk.events.YlPayEvent;
import com.jaldara.sdk.pay.YlPaymentInterf;
import com.jaldara.sdk.pay.YlPaypalPayment;
import com.jaldara.sdk.pay.YlPayssionPayment;
import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.records.YlPayType;
import com.jaldara.sdk.records.YlPaymentExtendInfo;
import com.jaldara.sdk.records.YlProductInfo;
import com.jaldara.sdk.utils.AndroidUtils;
import com.jaldara.sdk.utils.JSONUtils;
import com.jaldara.sdk.web.YlThread;
import com.jaldara.sdk.web.YlWebApiImpl;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * Pay manager.
 */
public class YlPayManager {

    // Key of the list in webapi responses.
    private static final String WEBAPI_PARAMETER_KEY_LIST = "list";

    /**
     * Instance.
     */
    private static YlPayManager instance = new YlPayManager();

    /**
     * Flag indicating whether initialization completed.
     */
    private boolean isInited = false;

    /**
     * Flag indicating whether initialization is in progress or done.
     */
    private boolean isLockInited = false;

    /**
     * Activity hosting the current payment.
     */
    public Activity pay_act;

    /**
     * Map storing payment types, with the key as the payment tag.
     * {@link com.jaldara.sdk.records.YlPayType}
     */
    private Map<String, YlPayType> paytypeMap = new HashMap<String, YlPayType>();

    /**
     * Map storing products; the key is the product ID.
     * {@link com.jaldara.sdk.records.YlProductInfo}
     */
    private Map<String, YlProductInfo> productsMap = new HashMap<String, YlProductInfo>();

    /**
     * Gson.
     */
    private Gson gson = new Gson();

    /**
     * Payment SDK currently in use.
     */
    public YlPaymentInterf focuseSdk = null;

    /**
     * Map of available payment SDKs, with the key as the payment tag and the value as the API.
     */
    public HashMap<String, YlPaymentInterf> paymentList = new HashMap<String, YlPaymentInterf>();

    /**
     * Returns the singleton instance.
     *
     * @return Instance
     */
    public static YlPayManager instance() {
        // The load starts only when neither flag is set, so calls made while a load is running
        // return the instance without waiting. Callers check isInited() before relying on the
        // maps.
        if (instance.isInited == false && instance.isLockInited == false)
            instance.load();
        return instance;
    }

    /**
     * Indicates whether initialization is complete.
     *
     * @return Is initialized.
     */
    public boolean isInited() {
        return isInited;
    }

    /**
     * Loads the payment type list and product data.
     */
    private void load() {
        // This is set before the thread starts so that repeated instance() calls cannot start a
        // second load.
        isLockInited = true;
        new YlThread() {
            @Override
            public void run() {
                // Both requests run in sequence on this one thread. Any exception, including one
                // thrown while parsing, sends execution to the catch block.
                try {
                    //payType
                    JSONObject r = YlWebApiImpl.instance().getPayTypeList();
                    String listStr = JSONUtils.getString(r, WEBAPI_PARAMETER_KEY_LIST);
                    Type type = new TypeToken<Map<String, YlPayType>>() {
                    }.getType();
                    Map<String, YlPayType> list = gson.fromJson(listStr, type);
                    // A map is replaced only after its response has parsed without throwing.
                    paytypeMap.clear();
                    paytypeMap.putAll(list);

                    //productinfo
                    r = YlWebApiImpl.instance().getProductList();
                    listStr = JSONUtils.getString(r, WEBAPI_PARAMETER_KEY_LIST);
                    type = new TypeToken<Map<String, YlProductInfo>>() {
                    }.getType();
                    Map<String, YlProductInfo> list2 = gson.fromJson(listStr, type);
                    productsMap.clear();
                    productsMap.putAll(list2);

                    initPayment();

                    // This is set only after initPayment has filled paymentList on this thread, so
                    // no caller reads the list while it is rebuilt.
                    isInited = true;
                } catch (Exception e) {
                    // Clearing both flags lets the next instance() call start a fresh load.
                    isLockInited = false;
                    isInited = false;
                    e.printStackTrace();
                }
            }

        }.start();
    }

    /**
     * Executes the payment.
     *
     * @param pay_act
     * @param pei
     * @param pinfo
     */
    public void doPay(final Activity pay_act, final YlPaymentExtendInfo pei, final YlPayInfo pinfo) {

        this.pay_act = pay_act;

        // Only tags that initPayment registered are found here; any other tag gives null.
        focuseSdk = getPaySdk(pei.getPayTag());

        // For an unknown tag, no order is created: the host activity is closed and fault code -4
        // is reported.
        if(focuseSdk == null) {

            pay_act.finish();
            this.pay_act = null;

            YlPayEvent.onPayFault(-4);

            return;
        }

        new YlThread() {

            @Override
            public void run() {
                try {
                    AndroidUtils.showProgress(YlPayManager.this.pay_act, "", YlPayManager.this.pay_act.getResources().getString(R.string.yl_pay_select_creating_order), false, false, this);

                    // The order needs the current account's access token. The returned order_id is
                    // stored on pinfo before the payment SDK receives it.
                    JSONObject json = YlWebApiImpl.instance().createOrder(pinfo, pei.getPayTag(), pei.getExtend().getPmid(), YlAccountManager.instance().getCurrentAS().getAccessToken());

                    String platformNo = JSONUtils.getString(json, "order_id");

                    pinfo.setPlatformOrderNO(platformNo);

                    AndroidUtils.closeProgress(YlPayManager.this.pay_act);

                    // The SDK calls run on the UI thread, and beforePay gets the activity before
                    // doPay receives the method ID.
                    YlPayManager.this.pay_act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            focuseSdk.beforePay(YlPayManager.this.pay_act);
                            focuseSdk.doPay(pei.getExtend().getPmid(), pinfo);
                        }
                    });

                    if (isDestory())
                        return;

                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtils.closeProgress(YlPayManager.this.pay_act);
                    if (isDestory())
                        return;

                    if (YlPayManager.this.pay_act != null) {
                        YlPayManager.this.pay_act.finish();
                        YlPayManager.this.pay_act = null;
                    }

                    YlPayEvent.onPayFault(-4);
                }

            }

        }.start();
    }


    /**
     * {@link Activity#onActivityResult(int, int, Intent)}
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only while an SDK is focused; after payFinish they are dropped.
        if (focuseSdk != null) {
            focuseSdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Cancels the payment.
     */
    public void payCancel() {
        // payFinish runs first, so the SDK and activity are released before listeners hear of the
        // cancel.
        payFinish();
        YlPayEvent.onPayCancle();

    }

    /**
     * Finishes the payment.
     */
    public void payFinish() {

        // Both fields are nulled after use, so a second call does nothing.
        if (focuseSdk != null) {
            focuseSdk.afterPay();
            focuseSdk = null;
        }

        if (pay_act != null) {
            pay_act.finish();
            pay_act = null;
        }
    }

    /**
     * Indicates that the payment failed with an error.
     *
     * @param error Error message.
     */
    public void payError(String error) {
        payFinish();
        YlPayEvent.onPayError(error);

    }

    /**
     * Indicates that the payment succeeded.
     *
     * @param pinfo Payment information.
     */
    public void paySuccess(YlPayInfo pinfo) {
        // This must run before payFinish, which clears focuseSdk.
        this.focuseSdk.setThisUsed();
        payFinish();
        YlPayEvent.onPaySuccess(pinfo);
    }

    /**
     * Initializes the payment information.
     */
    private void initPayment() {

        // The list is rebuilt from scratch. Only the "payssion" and "paypal" tags get an SDK; the
        // key is payment.getTag(), not the map key.
        paymentList.clear();

        Iterator<Entry<String, YlPayType>> i = paytypeMap.entrySet().iterator();
        while (i.hasNext()) {
            Map.Entry<String, YlPayType> pairs = i.next();
            YlPayType payment = pairs.getValue();
            YlPaymentInterf pSDK = null;
            switch (payment.getTag()) {
                case "payssion":
                    pSDK = new YlPayssionPayment(payment);
                    paymentList.put(payment.getTag(), pSDK);
                    break;
                case "paypal":
                    pSDK = new YlPaypalPayment(payment);
                    paymentList.put(payment.getTag(), pSDK);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns the payment API for the specified payment tag.
     *
     * @param paytag Payment tag.
     * @return Payment API.
     */
    public YlPaymentInterf getPaySdk(String paytag) {
        // This returns null for unknown tags, including before a load has completed.
        if (paymentList.containsKey(paytag)) {
            return paymentList.get(paytag);
        } else {
            return null;
        }
    }

    /**
     * Gets the product information corresponding to payment information.
     *
     * @param pinfo Payment information.
     * @return Product information.
     */
    public YlProductInfo getProductInfo(YlPayInfo pinfo) {
        if (productsMap.containsKey(pinfo.getProductId())) {
            return productsMap.get(pinfo.getProductId());
        } else {
            return null;
        }
    }

    /**
     * Gets the payment type corresponding to the payment tag.
     *
     * @param paytag Payment tag.
     * @return Payment type.
     */
    public YlPayType getPayTypeInfo(String paytag) {
        if (paytypeMap.containsKey(paytag)) {
            return paytypeMap.get(paytag);
        } else {
            return null;
        }
    }

    /**
     * Gets all available payment methods for the product.
     *
     * @param pinfo Product information.
     * @param paytag Payment tag.
     * @return List of payment method information.
     */
    public ArrayList<YlPaymentExtendInfo> getPaymentExtends(YlProductInfo pinfo, String paytag) {

        final ArrayList<YlPaymentExtendInfo> payInfos = new ArrayList<YlPaymentExtendInfo>();

        Iterator<Entry<String, YlPaymentInterf>> i = paymentList.entrySet().iterator();

        while (i.hasNext()) {
            Map.Entry<String, YlPaymentInterf> pairs = i.next();
            YlPaymentInterf paymentApi = pairs.getValue();
            // Each SDK is asked twice, once with 1 and once with 2 plus paytag, and both calls
            // append to the same list.
            paymentApi.addPaymentExtends(payInfos, pinfo, 1);
            paymentApi.addPaymentExtends(payInfos, pinfo, 2, paytag);
        }

        // Sort descending by sort number.
        Collections.sort(payInfos, new Comparator<YlPaymentExtendInfo>() {

            // Higher sort numbers come first. Collections.sort is stable, so equal numbers keep
            // their insertion order; for example, 3, 10, 10, 1 becomes 10, 10, 3, 1.
            @Override
            public int compare(YlPaymentExtendInfo lhs,
                               YlPaymentExtendInfo rhs) {
                if (rhs.getSortNumber() > lhs.getSortNumber()) {
                    return 1;
                } else if (rhs.getSortNumber() == lhs.getSortNumber()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });

        return payInfos;
    }
}
