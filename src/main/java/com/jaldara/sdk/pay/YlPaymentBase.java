/*
 * Builds the list of selectable payment methods for one pay type and records which methods the
 * user has paid with. init runs from the constructor. It fills papularsMap from the pay type's
 * JSON and fills usedMap from preferences, under a key derived from the type tag. setThisUsed
 * writes the current pmid back with a seconds timestamp, and addPaymentExtends reads both maps to
 * filter each configured method by exclusion, price limits, prior use and country lists before
 * appending it with a sort number. Subclasses supply doPay and set pmid, currActivity and payInfo,
 * which beforePay and afterPay bracket.
 */
package com.jaldara.sdk.pay;

import android.app.Activity;
import android.content.Intent;

import com.jaldara.sdk.records.YlPayExtend;
import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.records.YlPayPapular;
import com.jaldara.sdk.records.YlPayType;
import com.jaldara.sdk.records.YlPaymentExtendInfo;
import com.jaldara.sdk.records.YlProductInfo;
import com.jaldara.sdk.utils.PreferenceUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

abstract class YlPaymentBase implements YlPaymentInterf {

    protected YlPayType payType;
    /**
     * Maps a country code, looked up in lower case, or the "global" key, to that entry's popular
     * and more method lists.
     */
    protected Map<String, YlPayPapular> papularsMap = new HashMap<>();
    /**
     * Maps a method id to the seconds timestamp of its last use; an absent id counts as never
     * used.
     */
    protected Map<String, Integer> usedMap = new HashMap<>();

    protected Activity currActivity;
    protected String pmid;
    protected YlPayInfo payInfo;

    private Gson gson = new Gson();
    private String PREFERENCE_USED_MAP = "PAYMENT_USEDMAP";

    public YlPaymentBase(YlPayType popPayType) {
        init(popPayType);
    }

    @Override
    public void init(YlPayType popPayType) {
        payType = popPayType;
        // Each pay type keeps its own used map, e.g. tag "abc" reads and writes
        // "ABC_PAYMENT_USEDMAP". This must run before initUsed reads the key.
        PREFERENCE_USED_MAP = payType.getTag().toUpperCase() + "_PAYMENT_USEDMAP";
        initPopulars(payType);
        initUsed();
    }

    @Override
    public void beforePay(Activity activity) {
        this.currActivity = activity;
    }

    @Override
    public void afterPay() {
        this.currActivity = null;
        this.payInfo = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void setThisUsed() {
        // Stores seconds rather than milliseconds so the value fits an int and exceeds the 1000000
        // threshold that addPaymentExtends uses to mark a method as used. pmid must already have
        // been set by doPay.
        usedMap.put(pmid, (int) (System.currentTimeMillis() / 1000));
        saveUsed();
    }

    @Override
    public boolean checkPaymentCanShow(String country) {
        return true;
    }

    @Override
    public void addPaymentExtends(ArrayList<YlPaymentExtendInfo> list, YlProductInfo productInfo, int isUseOrNot) {
        addPaymentExtends(list, productInfo, isUseOrNot, "", "");
    }

    @Override
    public void addPaymentExtends(ArrayList<YlPaymentExtendInfo> list, YlProductInfo productInfo, int isUseOrNot,
                                  String country) {
        addPaymentExtends(list, productInfo, isUseOrNot, country, "");
    }

    @Override
    public void addPaymentExtends(ArrayList<YlPaymentExtendInfo> list, YlProductInfo productInfo, int isUseOrNot,
                                  String country, String excludePMStr) {
        // These stay empty when a country is given but neither it nor "global" has an entry, so
        // every method then falls through to the skip in the country block below.
        String[] populars = new String[0];
        String[] more = new String[0];

        if (!country.isEmpty()) {
            YlPayPapular popInfo = getPayPapular(country);
            if (popInfo != null) {
                populars = popInfo.getPopular().split("\\|");
                more = popInfo.getMore().split("\\|");
            }
        }

        String[] excludePM = excludePMStr.split("\\|");

        // 加入PayExtends
        for (YlPayExtend ex : payType.getPayExtends()) {
            if (Arrays.asList(excludePM).contains(ex.getPmid())) {
                continue;
            }

            // Reads the price from the product's string in the pay type's currency: CNY when the
            // type says CNY, otherwise USD.
            Double price = 0d;
            if (payType.getCurrency().equals("CNY")) {
                price = Double.valueOf(productInfo.getProductPriceCny());
            } else {
                price = Double.valueOf(productInfo.getProductPriceUsd());
            }

            // A price outside a positive min or max either hides the method, when payLimitHide is
            // 1, or keeps it listed as unusable with sort number 0. For example, min 5 and price 3
            // enters the minimum branch.
            boolean payLimit = false;

            // 下限判断
            if (ex.getPayLimitMin() > 0
                    && ex.getPayLimitMin() > price) {
                if (ex.getPayLimitHide() == 1) {
                    continue;
                }

                payLimit = true;
            }

            // 上限判断
            if (ex.getPayLimitMax() > 0
                    && ex.getPayLimitMax() < price) {
                if (ex.getPayLimitHide() == 1) {
                    continue;
                }

                payLimit = true;
            }

            int usedTime = getUsedTimestamp(ex.getPmid());

            // 针对使用的过滤
            boolean filter = false;
            // Mode 1 keeps only methods used before, and mode 2 keeps only unused ones; any other
            // value keeps both.
            if (isUseOrNot == 1) {
                if (usedTime == 0) {
                    filter = true;
                }
            } else if (isUseOrNot == 2) {
                if (usedTime > 0) {
                    filter = true;
                }
            }
            if (filter) {
                continue;
            }

            // 区分国家热门\更多
            if (!country.isEmpty()) {
                // With a country, an unused popular method ranks 1000 and an unused "more" method
                // ranks 500, and methods in neither list are dropped. A used method keeps its
                // timestamp, which outranks both.
                if (Arrays.asList(populars).contains(ex.getPmid())) {
                    if (usedTime == 0) {
                        usedTime = 1000;
                    }
                } else if (Arrays.asList(more).contains(ex.getPmid())) {
                    if (usedTime == 0) {
                        usedTime = 500;
                    }
                } else {
                    continue;
                }
            }

            YlPaymentExtendInfo extendInfo = new YlPaymentExtendInfo(payType.getTag(), ex);
            // Only real timestamps from setThisUsed exceed 1000000; the 1000 and 500 ranks never
            // do.
            if (usedTime > 1000000) {
                extendInfo.setUsed(true);
            }

            // Sets the final rank: limited methods get 0, others keep the value above, or 1 when
            // nothing ranked them. For example, an unused method with an empty country sorts as 1.
            usedTime = payLimit ? 0 : (usedTime != 0 ? usedTime : 1);
            extendInfo.setSortNumber(usedTime);
            extendInfo.setCanNotUseIt(payLimit);

            list.add(extendInfo);
        }

    }

    private int getUsedTimestamp(String pmid) {
        if (usedMap.containsKey(pmid)) {
            return usedMap.get(pmid);
        }

        return 0;
    }

    private YlPayPapular getPayPapular(String country) {
        // Falls back to the "global" entry and then to null, so a country without its own entry
        // uses the global lists.
        if (papularsMap.containsKey(country.toLowerCase())) {
            return papularsMap.get(country.toLowerCase());
        }

        if (papularsMap.containsKey("global")) {
            return papularsMap.get("global");
        }

        return null;
    }

    private void initPopulars(YlPayType info) {
        String populars = info.getPapulars();
        // A null parse result keeps the previous map unchanged instead of clearing it.
        Map<String, YlPayPapular> temp = gson.fromJson(populars, new TypeToken<Map<String, YlPayPapular>>() {
        }.getType());
        if (temp != null) {
            papularsMap.clear();
            papularsMap.putAll(temp);
        }
    }

    private void initUsed() {
        // Defaults to an empty JSON object so a first run yields an empty used map.
        String used = PreferenceUtils.instance().getString(PREFERENCE_USED_MAP, "{}");
        Map<String, Integer> temp = gson.fromJson(used,
                new TypeToken<Map<String, Integer>>() {
                }.getType());
        if (temp != null) {
            usedMap.clear();
            usedMap.putAll(temp);
        }
    }

    private void saveUsed() {
        String json = gson.toJson(usedMap);
        PreferenceUtils.instance().putString(PREFERENCE_USED_MAP, json);
    }

}
