/*
 * Lets the user choose a country and a payment method for the order passed in the intent, then
 * starts the payment. Three panels share one screen: the default order summary, a searchable
 * country grid and a searchable list of all payment methods. changePage swaps between them, and
 * nowPageId decides whether back returns to the summary or cancels the payment. The grid adapters
 * get the shared handler, and handleMessage turns their messages into changeCountry,
 * selectPaymentExtend or page switches. Every list an adapter holds is rebuilt in place and the
 * adapter is then notified, so adapter and activity always see the same list object.
 */
package com.jaldara.sdk.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldara.sdk.R;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.countrys.Country;
import com.jaldara.sdk.events.YlPayEvent;
import com.jaldara.sdk.manager.YlAccountManager;
import com.jaldara.sdk.manager.YlCountryAdapter;
import com.jaldara.sdk.manager.YlPayManager;
import com.jaldara.sdk.manager.YlPaymentExtendsAdapter;
import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.records.YlPayType;
import com.jaldara.sdk.records.YlPaymentExtendInfo;
import com.jaldara.sdk.records.YlProductInfo;
import com.jaldara.sdk.utils.AndroidUtils;
import com.jaldara.sdk.utils.ResUtils;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 选择支付页面
 *
 */
public class YlPaySelectActivity extends YlActivityBase implements Handler.Callback {

    //页面类型
    public static final int HANDLE_SELECTED_COUNTRY = 1;//选择国家
    /**
     * Codes 1 to 4 are the msg.what values that handleMessage switches on. Code 1 carries a
     * selected_id index, codes 2 and 4 carry paytype and pmid strings, and code 3 carries no data.
     */
    public static final int HANDLE_SELECTED_PAYMENT = 2;//选择下方的排列支付方式
    public static final int HANDLE_SELECTED_PAYMENT_MORE = 3;//点击更多
    public static final int HANDLE_SELECTED_PAYMENT_ALL = 4;//选择更多请中的支付方式


    private Button backBtn;
    private ImageView ivFlag;
    private TextView tvName;

    private LinearLayout countryLayout;

    private RelativeLayout panelDefault;
    private LinearLayout panelSelectCountryAll;
    private LinearLayout panelSelectPaymentAll;

    private GridView gridCountrys;
    private GridView gridAllPaymentExtends;
    private GridView gridCountryPaymentExtends;
    private TextView edtQueryCountry;
    private TextView edtQueryPaymentExtends;

    private Button toPayBtn;
    private TextView orderTvGameOrderNo;
    private TextView orderTvAccount;
    private TextView orderTvCurrency;
    private TextView orderTvPrice;
    private TextView orderTvPayment;
    private TextView orderTvProduct;

    private Handler handler;

    private ArrayList<Country> allCountries = new ArrayList<>();//所有国家
    /**
     * The country adapter holds this filtered list, so any selected_id index in a message points
     * into it and not into allCountries.
     */
    private ArrayList<Country> selectedCountries = new ArrayList<>();//选择的国家
    /**
     * After initData or changeCountry, the list ends with one empty YlPaymentExtendInfo that
     * stands for the "more" entry. It is always appended after the real methods.
     */
    private ArrayList<YlPaymentExtendInfo> allCountryPaymentExtendInfos = new ArrayList<>();//当前国家支持支付方式
    private ArrayList<YlPaymentExtendInfo> allPaymentExtendInfos = new ArrayList<>();//所有支付方式
    /**
     * Search results are rebuilt in place because adpAllPaymentExtends holds this same list
     * object. Replacing the list would leave the adapter showing stale data.
     */
    private ArrayList<YlPaymentExtendInfo> allQueryPaymentExtendInfos = new ArrayList<>();//当前搜索关键字下的所有支付方式
    private Country currentCountry;//当前选择的国家
    private YlPaymentExtendInfo currentPaymentExtend;//当前选择的支付方式
    /**
     * 0 is the default summary, 1 is the country grid and 2 is the full payment list, as set by
     * changePage.
     */
    private int nowPageId = 0;//当前页面id

    private YlCountryAdapter adpCountrys;//国家适配器
    private YlPaymentExtendsAdapter adpCountryPaymentExtends;//当前国家支持的支付方式适配器
    private YlPaymentExtendsAdapter adpAllPaymentExtends;//全部支付方式适配器

    private YlPayInfo payInfo;
    private YlProductInfo productInfo;

    /**
     * (non-Javadoc)
     * 创建
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both values are read before any view work because initData and selectPaymentExtend use
        // payInfo and productInfo to fill the order summary.
        payInfo = (YlPayInfo) this.getIntent().getSerializableExtra("payInfo");
        productInfo = YlPayManager.instance().getProductInfo(payInfo);

        setRequestedOrientation(YlGameSdk.screenOrientation);
        // Portrait gets its own layout and every other orientation gets the landscape one, so both
        // layouts must define every id that initView looks up.
        if (YlGameSdk.screenOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            setContentView(R.layout.yl_pay_select_p);
        else
            setContentView(R.layout.yl_pay_select_l);

        //dialog 以外点击、不销毁
        setFinishOnTouchOutside(false);
    }

    /**
     * (non-Javadoc)
     * 初始化组件
     *
     * @see com.jaldara.sdk.view.YlActivityBase#initView()
     */
    @Override
    public void initView() {
        // initData passes this handler to every adapter, so initView must run before initData or
        // the adapters would get null.
        handler = new Handler(this);


        //绑定背景
        changeBackground(R.id.yl_pay_select_bg);

        backBtn = findViewById(R.id.yl_pay_select_back_btn);

        ivFlag = findViewById(R.id.yl_dci_iv_flag);
        tvName = findViewById(R.id.yl_dci_tv_name);

        gridCountrys = findViewById(R.id.yl_dcp_gv_country);
        gridCountryPaymentExtends = findViewById(R.id.yl_dpg_gv_payment);
        gridAllPaymentExtends = findViewById(R.id.yl_ps_gv_payment_all);

        edtQueryPaymentExtends = findViewById(R.id.yl_ps_et_payment_all_search);
        edtQueryCountry = findViewById(R.id.yl_dcp_et_search);

        countryLayout = findViewById(R.id.yl_dci_layout);

        panelDefault = findViewById(R.id.Yl_ps_default_panel);
        panelSelectCountryAll = findViewById(R.id.yl_ps_select_country_all);
        panelSelectPaymentAll = findViewById(R.id.yl_ps_select_payment_all);

        toPayBtn = findViewById(R.id.yl_pay_select_topay_btn);
        orderTvGameOrderNo = findViewById(R.id.yl_ps_tv_order_game_order_no);
        orderTvAccount = findViewById(R.id.yl_ps_tv_order_account);
        orderTvCurrency = findViewById(R.id.yl_ps_tv_order_currency);
        orderTvPrice = findViewById(R.id.yl_ps_tv_order_price);
        orderTvPayment = findViewById(R.id.yl_ps_tv_order_payment);
        orderTvProduct = findViewById(R.id.yl_ps_tv_order_product);
    }

    /**
     * 切换不同的界面
     *
     * @param pageId 0:default 1:country 2:payments
     */
    public void changePage(int pageId) {
        // An id outside 0 to 2 is still stored but leaves the panels as they are. Back would then
        // call changePage(0), because the stored id is not 0.
        this.nowPageId = pageId;
        switch (pageId) {
            case 0:
                panelDefault.setVisibility(View.VISIBLE);
                panelSelectCountryAll.setVisibility(View.GONE);
                panelSelectPaymentAll.setVisibility(View.GONE);
                break;
            case 1:
                panelDefault.setVisibility(View.GONE);
                panelSelectCountryAll.setVisibility(View.VISIBLE);
                panelSelectPaymentAll.setVisibility(View.GONE);
                break;
            case 2:
                panelDefault.setVisibility(View.GONE);
                panelSelectCountryAll.setVisibility(View.GONE);
                panelSelectPaymentAll.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 关闭页面触发的方法
     */
    public void backbtn_click() {

        // Back from the country or payment panel only returns to the summary. Only back from the
        // summary reports a pay cancel and closes the screen.
        if (nowPageId != 0) {
            changePage(0);
        } else {
            YlPayEvent.onPayCancle();
            finish();//结束
        }
    }
    /**
     * (non-Javadoc)
     * 初始化数据
     *
     * @see com.jaldara.sdk.view.YlActivityBase#initData()
     */
    @Override
    public void initData() {
        //初始化所有的国家数据
        allCountries.clear();
        allCountries.addAll(Country.getAll(getApplicationContext(), null));
        selectedCountries.clear();
        // Both lists start with the same countries. Only selectedCountries is narrowed by the
        // country search box.
        selectedCountries.addAll(allCountries);

        adpCountrys = new YlCountryAdapter(this, handler, selectedCountries);
        gridCountrys.setAdapter(adpCountrys);

        //获取默认国家，通过sim，locale等
        String defaultCountryCode = "";
        // The default country comes from the SIM country when READ_PHONE_STATE is granted and the
        // SIM reports a non-empty code, and otherwise from the default locale. For example, SIM
        // "de" becomes "DE", and with no SIM code a locale of en_GB gives "GB".
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null && !tm.getSimCountryIso().isEmpty()) {
                defaultCountryCode = tm.getSimCountryIso().toUpperCase();
            }
        }
        if (defaultCountryCode.isEmpty()) {
            defaultCountryCode = Locale.getDefault().getCountry().toUpperCase();
        }
        // The first country whose locale matches, ignoring case, wins. Payments are not rebuilt
        // here because adpCountryPaymentExtends has not been created yet.
        for (Country k : allCountries) {
            if (k.locale.equalsIgnoreCase(defaultCountryCode)) {
                // updatePayments is false here because adpCountryPaymentExtends does not exist
                // yet. The payment list is built further down in this method.
                changeCountry(k, false);
                if (k.flag != 0) {
                    ivFlag.setImageResource(k.flag);
                }
                tvName.setText(k.name);
                break;
            }
        }
        // If no country's locale matched the detected code, a United States entry is built on the
        // spot and used as the current country.
        if (currentCountry == null) {
            Country k = new Country(1, "United States of America", "US", ResUtils.getDrawableId(YlGameSdk.ctx, "yl_flag_us"));
            changeCountry(k, false);
            ivFlag.setImageResource(k.flag);
            tvName.setText(k.name);
        }

        //初始化显示在当前国家下面的支付方法数据
        allCountryPaymentExtendInfos.clear();
        // The first method for the country becomes the default selection before the "more"
        // placeholder is appended, so the placeholder can never be the default.
        // selectPaymentExtend runs with updateList false because the adapter is created only after
        // it.
        allCountryPaymentExtendInfos.addAll(YlPayManager.instance().getPaymentExtends(productInfo, currentCountry.locale));
        //默认选择支持当前国家的第一个支付方式
        if (allCountryPaymentExtendInfos.size() > 0)
            selectPaymentExtend(allCountryPaymentExtendInfos.get(0));
        else
            selectPaymentExtend(null);
        //添加一个特殊的支付，用于查询更多
        allCountryPaymentExtendInfos.add(new YlPaymentExtendInfo());
        adpCountryPaymentExtends = new YlPaymentExtendsAdapter(this, handler, allCountryPaymentExtendInfos, currentPaymentExtend, false);
        gridCountryPaymentExtends.setAdapter(adpCountryPaymentExtends);

        //初始化所有的支付方式数据
        allPaymentExtendInfos.clear();
        // Fills the full list that the payment search filters. The query copy below starts with
        // every entry, so the search panel shows all methods until a key is typed.
        allPaymentExtendInfos.addAll(YlPayManager.instance().getPaymentExtends(productInfo, ""));
        //拷贝到查询列表
        allQueryPaymentExtendInfos.clear();
        allQueryPaymentExtendInfos.addAll(allPaymentExtendInfos);

        adpAllPaymentExtends = new YlPaymentExtendsAdapter(this, handler, allQueryPaymentExtendInfos, null, true);
        gridAllPaymentExtends.setAdapter(adpAllPaymentExtends);

        //订单信息
        orderTvGameOrderNo.setText(payInfo.getGameOrderNO());
        // Order number comes from the intent's payInfo, and the account comes from the account
        // manager's current account info.
        orderTvAccount.setText(YlAccountManager.instance().getNowAccountInfo().getAccount());
    }

    /**
     * 选择了一个新的国家
     *
     * @param country
     */
    public void changeCountry(Country country) {
        changeCountry(country, true);
    }

    /**
     * @param country
     * @param updatePayments 是否更新下面的支付方式
     */
    public void changeCountry(Country country, boolean updatePayments) {
        // The product name is Chinese only when the locale is exactly "CN" (case-sensitive) and
        // English for every other value.
        this.currentCountry = country;

        //更新产品显示信息
        if (this.currentCountry.locale.equals("CN")){
            orderTvProduct.setText(productInfo.getProductNameCn());
        }else{
            orderTvProduct.setText(productInfo.getProductNameEn());
        }
        // With updatePayments true, adpCountryPaymentExtends must already exist. The list is
        // rebuilt in place with the "more" placeholder last. currentPaymentExtend is not changed,
        // so the order summary keeps the earlier choice.
        if (updatePayments) {
            //选择一个国家之后，更新国家下面的支付方式
            allCountryPaymentExtendInfos.clear();
            allCountryPaymentExtendInfos.addAll(YlPayManager.instance().getPaymentExtends(productInfo, this.currentCountry.locale));
            //添加一个特殊的支付，用于查询更多
            allCountryPaymentExtendInfos.add(new YlPaymentExtendInfo());
            adpCountryPaymentExtends.notifyDataSetChanged();
        }
    }

    /**
     * 选择一个支付方式
     *
     * @param pei
     */
    public void selectPaymentExtend(YlPaymentExtendInfo pei) {
        selectPaymentExtend(pei, false);
    }

    /**
     * @param pei
     * @param updateList 是否需要更新适配器
     */
    public void selectPaymentExtend(YlPaymentExtendInfo pei, Boolean updateList) {
        // A null selection shows the "no payment selected" text and leaves currency and price as
        // they were.
        this.currentPaymentExtend = pei;

        if (this.currentPaymentExtend != null) {
            //更新订单信息
            orderTvPayment.setText(this.currentPaymentExtend.getExtend().getTitle());

            //订单信息
            YlPayType payType = YlPayManager.instance().getPayTypeInfo(this.currentPaymentExtend.getPayTag());
            // The price follows the pay type's currency. "CNY" shows the CNY price, and any other
            // currency, such as "USD", shows the USD price.
            orderTvCurrency.setText(payType.getCurrency());
            if (payType.getCurrency().equals("CNY")) {
                orderTvPrice.setText(productInfo.getProductPriceCny());
            } else {
                orderTvPrice.setText(productInfo.getProductPriceUsd());
            }
        } else {
            //更新订单信息
            orderTvPayment.setText(getResources().getString(R.string.yl_pay_select_order_payment_noselect));
        }

        // Boolean is unboxed here. updateList true needs adpCountryPaymentExtends to exist,
        // because it marks the new selection and redraws the grid.
        if (updateList) {
            //更新选择
            adpCountryPaymentExtends.setSelected(this.currentPaymentExtend);
            adpCountryPaymentExtends.notifyDataSetChanged();
        }
    }

    /**
     * (non-Javadoc)
     * 初始化事件
     *
     * @see com.jaldara.sdk.view.YlActivityBase#initEvent()
     */
    @Override
    public void initEvent() {
        //返回按钮
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backbtn_click();
            }
        });


        //搜索国家查询事件
        edtQueryCountry.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Countries match when the lowercased key is a substring of the locale code, not
                // of the name. For example, "u" keeps both "US" and "AU", and an empty key
                // restores every country.
                String searchKey = s.toString().toLowerCase();

                selectedCountries.clear();
                for (Country k : allCountries) {
                    if (k.locale.toLowerCase().contains(searchKey)) {
                        selectedCountries.add(k);
                    }
                }
                adpCountrys.notifyDataSetChanged();
            }
        });
         //搜索所有支付方法查询事件
        edtQueryPaymentExtends.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The match is a lowercased substring test on the method title, so an empty key
                // puts every method back into the list.
                String searchKey = s.toString().toLowerCase();

                allQueryPaymentExtendInfos.clear();
                for (YlPaymentExtendInfo pi : allPaymentExtendInfos) {
                    if (pi.getExtend().getTitle().toLowerCase().contains(searchKey)) {
                        allQueryPaymentExtendInfos.add(pi);
                    }
                }
                adpAllPaymentExtends.notifyDataSetChanged();
            }
        });
        //支付事件
        toPayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is relabeled and disabled before doPay so a second tap cannot start
                // another payment. Nothing in this activity enables it again.
                if (currentPaymentExtend != null) {
                    toPayBtn.setText(
                            getResources().getString(R.string.yl_pay_select_wait_pay_btn_text));
                    toPayBtn.setEnabled(false);
                    YlPayManager.instance().doPay(YlPaySelectActivity.this, currentPaymentExtend, payInfo);
                } else {
                    // Tapping pay with no method selected shows a short toast, and the button
                    // stays enabled.
                    AndroidUtils.showToast(YlPaySelectActivity.this,
                            getString(R.string.yl_pay_select_not_select_payment_toast), Toast.LENGTH_SHORT);
                }
            }
        });

        //切换国家页面
        countryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePage(1);
            }
        });

    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onDestroy()
     */
    @Override
    public void onDestroy() {
        // Country.destroy() runs before super.onDestroy() so the static country data is released
        // when this screen is torn down.
        Country.destroy();
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     * 内存释放
     *
     * @see com.jaldara.sdk.view.YlActivityBase#release()
     */
    @Override
    public void release() {

    }

    /*
     * (non-Javadoc)
     * 消息处理
     *
     * @see android.os.Handler.Callback#handleMessage(android.os.Message)
     */
    @Override
    public boolean handleMessage(Message msg) {

        Bundle bundle = msg.getData();
        switch (msg.what) {
            case HANDLE_SELECTED_COUNTRY://选择一个国家
                // The index points into selectedCountries, which is the filtered list shown in the
                // grid. The summary panel is shown again before changeCountry rebuilds that
                // country's payment list.
                int nIndex = bundle.getInt("selected_id");
                Country selectedCountry = selectedCountries.get(nIndex);
                if (selectedCountry.flag != 0) {
                    ivFlag.setImageResource(selectedCountry.flag);
                }

                tvName.setText(selectedCountry.name);
                changePage(0);
                changeCountry(selectedCountry);
                break;
            case HANDLE_SELECTED_PAYMENT://点击国家下面的支持方法
                String payType = bundle.getString("paytype");
                String pmid = bundle.getString("pmid");
                // The tapped method is looked up in the full list by both payTag and pmid, and the
                // first match wins. If nothing matches, the current selection stays as it was.
                for (YlPaymentExtendInfo pi : allPaymentExtendInfos) {
                    if (pi.getPayTag().equals(payType)
                            && pi.getExtend().getPmid().equals(pmid)) {
                        selectPaymentExtend(pi, true);
                        break;
                    }
                }
                break;
            case HANDLE_SELECTED_PAYMENT_MORE:
                // "More" is the trailing placeholder in the country grid, and tapping it opens the
                // full payment list panel.
                changePage(2);
                break;
            case HANDLE_SELECTED_PAYMENT_ALL:
                String payType_ = bundle.getString("paytype");
                String pmid_ = bundle.getString("pmid");
                // The lookup is the same as for code 2, but this code returns to the summary
                // whether or not a match was found.
                for (YlPaymentExtendInfo pi : allPaymentExtendInfos) {
                    if (pi.getPayTag().equals(payType_)
                            && pi.getExtend().getPmid().equals(pmid_)) {
                        selectPaymentExtend(pi, true);
                        break;
                    }
                }
                changePage(0);
                break;
            default:
                break;
        }
        // Returning false tells the Handler the message was not consumed.
        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from screens that YlPayManager.doPay opens come back to this activity. They are
        // forwarded to the manager before super.
        YlPayManager.instance().onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * (non-Javadoc)
     * 点击返回按钮，到列表
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key takes the same path as the on-screen back button, so it steps out
                // of a sub-panel before cancelling. super.onKeyDown is not called for the back
                // key.
                backbtn_click();
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }


}
