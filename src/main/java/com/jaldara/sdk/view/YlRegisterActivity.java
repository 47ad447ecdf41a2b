/*
 * Registers a new account from a user name and password. doRegister checks the trimmed input
 * locally, then calls createAccount on a worker YlThread behind a progress dialog. The outcome
 * goes back to the UI thread as a handler message: 1 for success and REGISTER_FAIL for a service
 * error. On success, handleMessage saves the account as current, returns result 1, closes the
 * screen, starts the avatar download and fires the login-success event. On failure, it shows the
 * error on a field or as a toast.
 */
package com.jaldara.sdk.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.jaldara.sdk.R;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.events.YlLoginEvent;
import com.jaldara.sdk.manager.YlAccountManager;
import com.jaldara.sdk.records.YlAccountInfo;
import com.jaldara.sdk.records.YlSdkConfigInfo;
import com.jaldara.sdk.utils.AndroidUtils;
import com.jaldara.sdk.utils.StringUtils;
import com.jaldara.sdk.web.YlServiceException;
import com.jaldara.sdk.web.YlThread;
import com.jaldara.sdk.web.YlWebApiImpl;

import org.json.JSONObject;

/**
 * 注册页面
 *
 */
public class YlRegisterActivity extends YlActivityBase implements Handler.Callback {

    //注册失败
    private static final int REGISTER_FAIL = 0x0002;

    /**
     * 组件
     */
    private Button backBtn;//返回按钮
    private Button btnRegister;//注册

    private EditText registerAccount;//用户名
    private EditText registerPassword;//密码

    private Handler handler;
    /**
     * doRegister sets these two fields and handleMessage reads them after the request returns, so
     * a second register tap before then overwrites them.
     */
    private String currentAccount;//当前帐号
    private String currentPass;//当前密码

    /*
     * (non-Javadoc)
     * 创建
     *
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(YlGameSdk.screenOrientation);
        setContentView(R.layout.yl_register);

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
    public void initView() {
        changeBackground(R.id.yl_register_bg);

        backBtn = findViewById(R.id.yl_register_top_bar_back_btn);
        btnRegister = findViewById(R.id.yl_register_reg_btn);

        registerAccount = findViewById(R.id.yl_register_account_edit);
        registerPassword = findViewById(R.id.yl_register_pwd_edit);
    }

    /*
     * (non-Javadoc)
     * 初始化事件
     *
     * @see com.jaldara.sdk.view.YlActivityBase#initEvent()
     */
    @Override
    public void initEvent() {
        // The handler is created here, in initEvent, so it exists before any register tap can post
        // to it.
        handler = new Handler(this);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnRegister.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                doRegister();
            }
        });
    }

    /**
     * 校验输入并注册
     */
    private void doRegister() {
        // The checks run in order and the first failure sets a field error and stops. An empty
        // account, then an empty password, then an account under 6 characters, then a password
        // outside 6 to 16. For example, "abcde" fails the account length check, and a 17-character
        // password fails the password check.
        currentAccount = registerAccount.getEditableText().toString().trim();
        currentPass = registerPassword.getEditableText().toString().trim();

        if (StringUtils.isEmpty(currentAccount)) {
            registerAccount.setError(getResources().getString(R.string.yl_login_username_empty));
            registerAccount.requestFocus();
            return;
        }
        if (StringUtils.isEmpty(currentPass)) {
            registerPassword.setError(getResources().getString(R.string.yl_login_password_empty));
            registerPassword.requestFocus();
            return;
        }
        if (currentAccount.length() < 6) {
            registerAccount.setError(
                    getResources().getString(R.string.yl_register_usn_check));
            registerAccount.requestFocus();
            return;
        }
        if (currentPass.length() < 6 || currentPass.length() > 16) {
            registerPassword.setError(
                    getResources().getString(R.string.yl_register_pwd_check));
            registerPassword.requestFocus();
            return;
        }
        new YlThread() {
            @Override
            public void run() {
                try {
                    // The progress dialog opens from inside the worker thread, which is passed as
                    // the last argument. It is closed on both the success and the error path
                    // before the result is posted.
                    AndroidUtils.showProgress(YlRegisterActivity.this,
                            "",
                            getResources().getString(R.string.yl_register_loading_tip),
                            false, false, this);

                    JSONObject settingObj = YlWebApiImpl.instance().createAccount(
                            currentAccount, currentPass);
                    AndroidUtils.closeProgress(YlRegisterActivity.this);

                    // If the activity was destroyed while the request ran, no message is posted,
                    // so handleMessage never touches a dead screen.
                    if (isDestory())
                        return;

                    Message msg = new Message();
                    // Code 1 is the success case in handleMessage, and msg.obj carries the
                    // server's JSON reply.
                    msg.what = 1;//注册成功
                    msg.obj = settingObj;
                    handler.sendMessage(msg);

                } catch (YlServiceException e) {
                    e.printStackTrace();
                    AndroidUtils.closeProgress(YlRegisterActivity.this);

                    if (isDestory())
                        return;

                    Message msg = new Message();
                    msg.what = REGISTER_FAIL;
                    msg.obj = e;
                    handler.sendMessage(msg);
                }
            }
        }.start();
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
        switch (msg.what) {
            case 1://注册成功
                JSONObject jsonObject = (JSONObject) msg.obj;
                // The same JSON reply builds the account info here and the SDK config for the
                // login event below. The account is stored under its userId with the typed name
                // and the access token, then made current.
                YlAccountInfo accountInfo = new YlAccountInfo(jsonObject);
                //保存帐号信息（最后登录）
                YlAccountManager.instance().add(accountInfo.getUserId(), currentAccount, accountInfo.getAccessToken());
                YlAccountManager.instance().setCurrent(accountInfo.getUserId());
                YlAccountManager.instance().setNowAccountInfo(accountInfo);

                // finish() does not end this method, so the avatar download and the login event
                // still run after it.
                setResult(1, null);
                finish();

                //保存头像数据库并下载头像
                YlWebApiImpl.instance().getAccountPicAndSave(currentAccount, currentPass);

                YlLoginEvent.onLoginSuccess(new YlSdkConfigInfo(jsonObject));
                break;
            case REGISTER_FAIL:

                YlServiceException exp = (YlServiceException) msg.obj;
                // Service error 201 is shown on the account field and 206 on the password field.
                // Any other error becomes a long toast with the exception's name, or the generic
                // system error text when that name is empty.
                if(exp.getValue() == 201){
                    registerAccount.setError(exp.getName());
                    registerAccount.requestFocus();
                }else if(exp.getValue() == 206){
                    registerPassword.setError(exp.getName());
                    registerPassword.requestFocus();
                }else{
                    AndroidUtils.showToast(YlRegisterActivity.this,
                            StringUtils.isEmpty(exp.getName()) ? getResources().getString(R.string.yl_system_error)
                                    : exp.getName(),
                            Toast.LENGTH_LONG);
                }

                break;
            default:
                break;
        }
        return false;
    }
}
