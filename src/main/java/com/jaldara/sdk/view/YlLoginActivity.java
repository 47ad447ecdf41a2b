/*
 * Runs the SDK login screen, which signs a user in with a saved access token, with an account and
 * password, or by creating a one-key account with a generated password. Each network call runs on
 * a YlThread worker that shows and closes a progress dialog and then posts a Message to a Handler
 * backed by this activity. handleMessage then either stores the result in YlAccountManager,
 * finishes the screen and raises YlLoginEvent, or shows the error. The literal "<!USE_TOKEN!>" in
 * the password field, together with currentAccount, marks that the shown account should log in by
 * token, and TokenEdtListener clears both fields once the user edits either one. A drop-down
 * PopupWindow sized from arrowParent lists saved accounts through YlAccountAdapter, and the
 * POPU_SELECT and POPU_REMOVE cases act on the entry named in the message's data bundle.
 */
package com.jaldara.sdk.view;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaldara.sdk.R;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.events.YlLoginEvent;
import com.jaldara.sdk.manager.YlAccountAdapter;
import com.jaldara.sdk.manager.YlAccountManager;
import com.jaldara.sdk.records.YlAccountInfo;
import com.jaldara.sdk.records.YlSdkConfigInfo;
import com.jaldara.sdk.utils.AndroidUtils;
import com.jaldara.sdk.utils.StringUtils;
import com.jaldara.sdk.web.YlServiceException;
import com.jaldara.sdk.web.YlThread;
import com.jaldara.sdk.web.YlWebApiImpl;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

public class YlLoginActivity extends YlActivityBase implements Handler.Callback{

    private EditText loginAccount;
    private EditText loginPassword;
    private Button btnLogin;
    private TextView btnOneKeyRegister;
    private TextView btnGoRegister;
    private Handler handler;
    /**
     * Message codes for handleMessage; success uses the literal 1, and POPU_SELECT and POPU_REMOVE
     * below are public so code outside this class can post them.
     */
    private static final int LOGIN_FAIL = 2;
    private static final int ONEKEY_REGISTER = 3;
    private static final int REGISTER_FAIL = 4;
    /**
     * Request code for the register screen; onActivityResult checks it before finishing this
     * screen.
     */
    public static final int ACTIVITY_RESULT_CODE_REGISTER=100;
    private TokenEdtListener edtListener;
    /**
     * SecureRandom supplies the index picks for the one-key password in doOneKeyRegister.
     */
    private Random random = new SecureRandom();
    /**
     * Written on the worker thread, then read in the ONEKEY_REGISTER case after the account is
     * created.
     */
    private String randomPass = "";// 保存一键注册临时密码
    private ImageView arrowImage;
    private PopupWindow selectPopupWindow = null;
    /**
     * Width of arrowParent, read once in onWindowFocusChanged; isArrowFlag records that it has
     * been read and gates the arrow click.
     */
    private int arrowPopWidth;
    private RelativeLayout arrowParent;
    private boolean isArrowFlag = false;
    /**
     * Account filled in from saved data; while non-empty, the password field holds the token
     * placeholder rather than a typed password.
     */
    private String currentAccount= "";
    public static final int POPU_SELECT = 5;
    public static final int POPU_REMOVE = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(YlGameSdk.screenOrientation);
        setContentView(R.layout.yl_login);
        /**
         * 设置为false 不允许触摸取消,除非关闭主动close
         */
        setFinishOnTouchOutside(false);
    }

    /**
     * 监听 焦点,以获得布局宽度
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isArrowFlag) {
            // Layout width is only known once the window has focus, so the first call measures it
            // and later calls keep that value.
            arrowPopWidth = arrowParent.getWidth();
            isArrowFlag = true;
        }
        // Rebuilds the popup on every focus change while it is not showing, using the width
        // captured the first time; a showing popup stays so that it can still be dismissed.
        if (selectPopupWindow == null || !selectPopupWindow.isShowing()) {
            initPopuWindow();
        }
    }

    @Override
    public void initView() {
        loginAccount = findViewById(R.id.yl_login_usn_edit);
        loginPassword = findViewById(R.id.yl_login_pwd_edit);
        btnLogin = findViewById(R.id.yl_login_btn);
        btnOneKeyRegister = findViewById(R.id.yl_login_onekey_register_btn);
        btnGoRegister = findViewById(R.id.yl_go_register_btn);

        ImageView avatarView  = findViewById(R.id.yl_login_avatar);
        ImageView avatarBgView = findViewById(R.id.yl_login_avatar_bg);
        ImageView loginBgView= findViewById(R.id.yl_login_bg);


        changeBackground(R.id.yl_login_bg);
        loginBgView.setScaleType(ImageView.ScaleType.FIT_XY);

        // Both avatar images are decoded from resources and cropped through getCircleBitmap before
        // display.
        avatarBgView.setImageBitmap(getCircleBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.yl_avatar_bg)));
        avatarView.setImageBitmap(getCircleBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.yl_avatar)));

        arrowParent = findViewById(R.id.yl_login_usn_arrow_zone);
        arrowImage = findViewById(R.id.yl_login_usn_img_arrow);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvent() {
        // The current saved account and the placeholder are filled in before the text watcher is
        // attached at the end of this method, so these setText calls do not trip TokenEdtListener.
        YlAccountManager.AccountSave as = YlAccountManager.instance().getCurrentAS();

        if (as != null) {
            loginAccount.setText(as.getAccount());
            currentAccount = as.getAccount();
            /**
             * 将密码框设置为 占位符
             */
            loginPassword.setText("<!USE_TOKEN!>");
        }

        // Created on the thread that runs initEvent, so results posted by workers are handled by
        // handleMessage on that thread's looper.
        handler = new Handler(this);
        /**
         * 箭头显示popwindow
         */
        arrowImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isArrowFlag){
                    // Ignores clicks until the width is measured, since the popup is built with
                    // that width.
                    popupWindwShowing();
                }
            }
        });
        /**
         * 登录按钮
         */
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doLogin();
            }
        });
        btnGoRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                Intent intent = new Intent(YlLoginActivity.this, YlRegisterActivity.class);
                startActivityForResult(intent, ACTIVITY_RESULT_CODE_REGISTER);
            }
        });
        /**
         * 一键注册
         */
        btnOneKeyRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                doOneKeyRegister();
            }
        });


        /**
         * 用户名EditText 触发事件
         */
        edtListener = new TokenEdtListener();
        loginPassword.addTextChangedListener(edtListener);
        loginAccount.addTextChangedListener(edtListener);
    }

    @Override
    public void release() {
    }

    private void doOneKeyRegister() {
        new YlThread() {
            public void run() {
                try {
                    // Progress is shown from the worker and closed on both the success and the
                    // exception path before anything is posted.
                    AndroidUtils.showProgress(YlLoginActivity.this, "", getResources().getString(R.string.yl_register_loading_tip), false, false, this);
                    // 32 symbols: digits 1 to 9 and lowercase letters except i, l and o, with no
                    // 0; eight picks give 32^8 = 2^40 possible passwords.
                    char passwordChars[] = {'1','2','3','4','5','6','7','8','9','a','b','c','d','e','f','g','h','j','k','m','n','p','q','r','s','t','u','v','w','x','y','z'};

                    StringBuilder str = new StringBuilder();

                    for (int i = 0; i < 8; i++) {
                        str.append(passwordChars[random.nextInt(passwordChars.length)]);
                    }
                    // Kept in the field because the ONEKEY_REGISTER case later passes it to
                    // getAccountPicAndSave.
                    randomPass = str.toString();
                    JSONObject json = YlWebApiImpl.instance().createAccount("[ONEKEY]", randomPass);
                    AndroidUtils.closeProgress(YlLoginActivity.this);
                    // If isDestory() returns true, nothing is posted and handleMessage never runs
                    // for this result.
                    if (isDestory()) return;

                    Message message = new Message();
                    message.what = ONEKEY_REGISTER;
                    message.obj = json;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                    AndroidUtils.closeProgress(YlLoginActivity.this);
                    if (isDestory()) return;
                    Message message = new Message();
                    message.what = REGISTER_FAIL;
                    message.obj = e;
                    handler.sendMessage(message);
                }
            }
        }.start();
    }

    /**
     * 普通登录
     */
    private void doLogin() {

        // Both fields are trimmed, so input of only spaces counts as empty and stops here with an
        // error on that field.
        String account = loginAccount.getEditableText().toString().trim();
        String password = loginPassword.getEditableText().toString().trim();

        if (StringUtils.isEmpty(account)) {
            loginAccount.setError(getResources().getString(R.string.yl_login_username_empty));
            loginAccount.requestFocus();
            return;
        }
        if (StringUtils.isEmpty(password)) {
            loginPassword.setError(getResources().getString(R.string.yl_login_password_empty));
            loginPassword.requestFocus();
            return;
        }

        YlAccountManager.AccountSave as;
        // Token login happens only when the field still holds the filled-in account, the password
        // is still the placeholder and a saved entry exists. For example, after picking "bob" from
        // the list and pressing login, bob's access token is sent; otherwise the typed account and
        // password go to login.
        if (currentAccount.equals(account) && password.equals("<!USE_TOKEN!>")
                && (as = YlAccountManager.instance().get(account)) != null) {

            /**
             * token登录
             */
            new YlThread() {
                public void run() {
                    try {
                        AndroidUtils.showProgress(YlLoginActivity.this, "", getResources().getString(R.string.yl_login_loading_tip), false, false, this);
                        JSONObject json = YlWebApiImpl.instance().loginWithToken(as.getAccessToken());
                        AndroidUtils.closeProgress(YlLoginActivity.this);
                        if (isDestory()) {
                            return;
                        }

                        Message message = new Message();
                        // 1 is the success code handled by the first case in handleMessage.
                        message.what = 1;
                        message.obj = json;
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                        AndroidUtils.closeProgress(YlLoginActivity.this);
                        if (isDestory()) return;
                        Message message = new Message();
                        message.what = LOGIN_FAIL;
                        message.obj = e;
                        handler.sendMessage(message);
                    }
                }
            }.start();
        } else {
            /**
             * 账号密码登录
             */
            new YlThread() {
                public void run() {
                    try {
                        AndroidUtils.showProgress(YlLoginActivity.this, "", getResources().getString(R.string.yl_login_loading_tip), false, false, this);
                        JSONObject json = YlWebApiImpl.instance().login(account, password);
                        AndroidUtils.closeProgress(YlLoginActivity.this);
                        if (isDestory()) {
                            return;
                        }

                        Message message = new Message();
                        message.what = 1;
                        message.obj = json;
                        handler.sendMessage(message);
                    } catch (YlServiceException e) {
                        e.printStackTrace();
                        AndroidUtils.closeProgress(YlLoginActivity.this);
                        if (isDestory()) return;
                        Message message = new Message();
                        // The exception travels in obj, and its value decides in handleMessage
                        // which field is flagged.
                        message.what = LOGIN_FAIL;
                        message.obj = e;
                        handler.sendMessage(message);
                    }
                }
            }.start();
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only the popup cases read this bundle; the network cases carry their result in obj.
        Bundle data = message.getData();
        switch (message.what) {
            case 1:
                JSONObject obj = (JSONObject) message.obj;
                // save
                YlAccountInfo info = new YlAccountInfo(obj);
                // The stored account name is read from the edit text at handling time, not taken
                // from the server reply.
                YlAccountManager.instance().add(info.getUserId(), loginAccount.getEditableText().toString().trim(), info.getAccessToken());
                YlAccountManager.instance().setCurrent(info.getUserId());
                YlAccountManager.instance().setNowAccountInfo(info);
                // back login success
                this.finish();

                // finish() runs before this event, so the screen is already finishing when
                // listeners of onLoginSuccess run.
                YlLoginEvent.onLoginSuccess(new YlSdkConfigInfo(obj));
                break;
            case ONEKEY_REGISTER:
                JSONObject objonekey = (JSONObject) message.obj;
                YlAccountInfo oneKeyInfo = new YlAccountInfo(objonekey);
                YlAccountManager.instance().add(oneKeyInfo.getUserId(),oneKeyInfo.getAccount(), oneKeyInfo.getAccessToken());
                YlAccountManager.instance().setCurrent(oneKeyInfo.getUserId());
                YlAccountManager.instance().setNowAccountInfo(oneKeyInfo);
                this.finish();

                // 获取并保存账号图片
                YlWebApiImpl.instance().getAccountPicAndSave(oneKeyInfo.getAccount(),randomPass);

                // Same save, finish and event sequence as the success case, except that the
                // account name comes from the reply.
                YlLoginEvent.onLoginSuccess(new YlSdkConfigInfo(objonekey));
                break;
            case REGISTER_FAIL:
                YlServiceException exout = (YlServiceException) message.obj;
                // An empty exception name falls back to the yl_system_error string.
                AndroidUtils.showToast(this, StringUtils.isEmpty(exout.getName()) ? getResources().getString(R.string.yl_system_error) : exout.getName(), Toast.LENGTH_LONG);
                break;
            case LOGIN_FAIL:
                YlServiceException ex = (YlServiceException) message.obj;
                // Value 201 puts the server message on the account field and 206 on the password
                // field; any other value shows a long toast.
                if (ex.getValue() == 201) {
                    loginAccount.setError(ex.getName());
                    loginAccount.requestFocus();
                } else if (ex.getValue() == 206) {
                    loginPassword.setError(ex.getName());
                    loginPassword.requestFocus();
                } else {
                    AndroidUtils.showToast(this, StringUtils.isEmpty(ex.getName()) ? getResources().getString(R.string.yl_system_error) : ex.getName(), Toast.LENGTH_LONG);
                }
                break;
            case POPU_SELECT:
                // The uid comes from the data bundle attached by whoever posted POPU_SELECT.
                int uid = data.getInt("uid");
                YlAccountManager.AccountSave as = YlAccountManager.instance().get(uid);
                if (as != null) {
                    loginAccount.setText(as.getAccount());
                    loginPassword.setText("<!USE_TOKEN!>");
                    // currentAccount is set only after both setText calls, because while it is
                    // non-empty those calls would make TokenEdtListener wipe both fields.
                    currentAccount = as.getAccount();
                    YlAccountManager.instance().setCurrent(uid);
                }
                // The popup closes even when no saved entry matches the uid.
                dismiss();
                break;
            case POPU_REMOVE:
                String removeAccount = data.getString("remove_account");
                if(loginAccount.getText().toString().equals(removeAccount)){
                    // This setText runs through TokenEdtListener while currentAccount is still
                    // set, so the password placeholder is cleared as well.
                    loginAccount.setText("");
                    currentAccount = "";
                }
                break;
            default:
                break;
        }
        // Returning false lets the Handler's own handleMessage run afterwards, which does nothing
        // for a plain Handler.
        return false;
    }


    /**
     * user name edit text dynamic listener
     */
    protected class TokenEdtListener implements TextWatcher{

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (!currentAccount.isEmpty()){
                // The listener detaches itself so these setText calls do not re-enter this method;
                // resetting currentAccount then lets later edits pass through untouched.
                loginAccount.removeTextChangedListener(edtListener);
                loginPassword.removeTextChangedListener(edtListener);
                loginAccount.setText("");
                loginPassword.setText("");
                loginAccount.addTextChangedListener(edtListener);
                loginPassword.addTextChangedListener(edtListener);
                currentAccount = "";
            }
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void initPopuWindow() {
        View popupWindowView = getLayoutInflater().inflate(R.layout.yl_account_options,null);
        ListView lv = popupWindowView.findViewById(R.id.yl_account_options_list);
        // The adapter receives the activity's handler, so handler must exist before the popup is
        // built.
        lv.setAdapter(new YlAccountAdapter(this,handler));


        // Not focusable; an outside-touchable popup with a background drawable closes when the
        // user taps outside it.
        selectPopupWindow = new PopupWindow(popupWindowView, arrowPopWidth, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 这里一定要设置pop的宽度，否则获取不到listview
        selectPopupWindow.setOutsideTouchable(true);
        selectPopupWindow.setBackgroundDrawable(new ColorDrawable());

    }

    /**
     * 弹出
     */
    public void popupWindwShowing(){
        if(!selectPopupWindow.isShowing()){
            // Drops down directly under arrowParent with no offset, and only when it is not
            // already showing.
            selectPopupWindow.showAsDropDown(arrowParent, 0, 0);
        }
    }

    /**
     * 消除
     */
    public void dismiss() {
        if (selectPopupWindow != null && selectPopupWindow.isShowing()) {
            selectPopupWindow.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The cancel event fires after the default back handling.
        YlLoginEvent.onLoginCancle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the register screen returns result code 1 for this request, this screen finishes
        // too; other results leave it open.
        if (requestCode == ACTIVITY_RESULT_CODE_REGISTER && resultCode == 1) {
            this.finish();
        }

    }

}
