/*
 * Shows a web page inside a dialog-style activity with a back button. The "type" intent extra
 * picks the content. Only the user-center type sets a title and loads a page, and that page's URL
 * carries the current account's access token. Links followed in the page load in the same WebView.
 */
package com.jaldara.sdk.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.jaldara.sdk.R;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.manager.YlAccountManager;
import com.jaldara.sdk.records.YlConstant;

/**
 * 显示网页窗口
 *
 */
public class YlWebviewActivity extends YlActivityBase implements Handler.Callback
{

    public static final int VIEW_TYPE_USER_CENTER = 1;
    public static final int VIEW_TYPE_GIFT_CENTER = 2;

    /**
     * 组件
     */
    private Button backBtn;// 返回按钮
    private TextView titleView;//标题
    private WebView webContent;

    private int nViewType;

    /*
     * (non-Javadoc)
     * 创建
     * 
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(YlGameSdk.screenOrientation);
        // The type must be read before setContentView because initView uses it. With no extras,
        // getExtras() is null and this line throws. A type of 2 or any other value leaves the
        // title as the layout sets it and loads nothing.
        nViewType = getIntent().getExtras().getInt("type");
        setContentView(R.layout.yl_webview);

        //dialog 以外点击、不销毁
        setFinishOnTouchOutside(false);
    }

    /*
     * (non-Javadoc)
     * 初始化组件
     * 
     * @see com.jaldara.sdk.view.YlActivityBase#initView()
     */
    @Override
    public void initView()
    {
        backBtn = findViewById(R.id.yl_webview_back_btn);

        titleView = findViewById(R.id.yl_webview_title);
        webContent = findViewById(R.id.yl_webview_content);
        webContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each link is loaded in this same WebView, and returning true stops the system
                // from handing the URL to another app.
                webContent.loadUrl(url);
                return true;
            }
        });
        // JavaScript is turned on for every page this view loads, including pages reached through
        // links.
        webContent.getSettings().setJavaScriptEnabled(true);

        if(nViewType == VIEW_TYPE_USER_CENTER)
        {
            titleView.setText(R.string.yl_webview_title_user);
            // The URL is the base from YlConstant.getURL() followed by "web/user?token=" and the
            // current account's access token.
            String urlStr = YlConstant.getURL() + "web/user?token="+YlAccountManager.instance().getNowAccountInfo().getAccessToken();
            webContent.loadUrl(urlStr);
        }
    }

    /*
     * (non-Javadoc)
     * 初始化事件
     * 
     * @see com.jaldara.sdk.view.YlActivityBase#initEvent()
     */
    @Override
    public void initEvent()
    {
        // 返回按钮触发的事件
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();// 结束
            }
        });

    }

    /*
     * (non-Javadoc)
     * 内存释放
     * 
     * @see com.jaldara.sdk.view.YlActivityBase#release()
     */
    @Override
    public void release()
    {

    }

    @Override
    public boolean handleMessage(Message msg) {
        // This screen posts no messages of its own, so every message is left unhandled.
        return false;
    }
}
