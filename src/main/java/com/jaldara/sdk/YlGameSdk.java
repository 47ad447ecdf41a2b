/*
 * Keeps the SDK's whole state in static fields and drives login and payment through separate
 * activities. init must run first, since login throws until it has. A successful login sets
 * isLogined, and pay reports a fault while that is false. login and pay each register a listener
 * that forwards results to the caller's callback, then start their screen from the given activity
 * or the one passed to init. logout clears the account and the login flag.
 */
package com.jaldara.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.jaldara.sdk.events.YlLoginEvent;
import com.jaldara.sdk.events.YlPayEvent;
import com.jaldara.sdk.floatwindow.FloatPresentImpl;
import com.jaldara.sdk.manager.YlAccountManager;
import com.jaldara.sdk.manager.YlPayManager;
import com.jaldara.sdk.records.YlConstant;
import com.jaldara.sdk.records.YlInitInfo;
import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.records.YlSdkConfigInfo;
import com.jaldara.sdk.utils.PreferenceUtils;
import com.jaldara.sdk.view.YlLoginActivity;
import com.jaldara.sdk.view.YlPaySelectActivity;

public class YlGameSdk {

    public static final String TAG = "YlGameSdk";

    /**
     * Set only at the end of a successful init.
     */
    public static boolean inited;
    /**
     * Becomes true only in the login success listener and false again in logout.
     */
    public static boolean isLogined;
    
    public static Context ctx;
    /**
     * The activity given to init, used whenever login or pay is called without one.
     */
    public static Activity act;
    /**
     * Replaced on every login or pay with the activity that starts the next screen.
     */
    public static Activity currAct;

	public static YlSdkConfigInfo sdkConfigInfo;

    public static YlCallBack.LogoutCallback logoutCallback;

    /**
     * Portrait unless changed by setScreenOrientation or the three-argument init.
     */
    public static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//对竖屏横屏的适配
    
    public static void setScreenOrientation(int _screenOrientation) {
        screenOrientation = _screenOrientation;
	}

    /**
     * SDK初始化方法
     * */
    public static void init(Activity _act ,YlInitInfo ylInitInfo) {
        // Both fields are assigned before the null check, so a null activity still overwrites them
        // before the exception.
        act = _act;
        currAct = _act;

        if (act == null) {
            throw new IllegalArgumentException("The activity is null!");
        }

        ctx = act.getApplicationContext();

        if (ctx == null) {
            throw new IllegalArgumentException("The context is null!");
        }

        // The helpers are set up before inited is set, so if any of them throws, login keeps
        // refusing.
        PreferenceUtils.instance(ctx);
        YlConstant.init(ctx, ylInitInfo);
        YlPayManager.instance();
        
        inited = true;
	}

    /**
     * SDK初始化方法  横竖屏设置
     * */
    public static void init (Activity _act ,YlInitInfo ylInitInfo, int orientation) {
        // The orientation is stored first, so it stays changed even if init then throws.
        screenOrientation = orientation;
        init(_act,ylInitInfo);
    }

    /**
     *
     * 登陆方法
     */
    public static void login(Activity _act,final YlCallBack.LoginCallback callback) {
        if (!inited) {
            throw new IllegalArgumentException("The Sdk Can't Init!");
        }

        // 登陆回调事件
        YlLoginEvent.clear();

        YlLoginEvent.add(new YlLoginEvent.LoginListener() {

            @Override
            public void onSuccessed(YlSdkConfigInfo _sdkConfigInfo) {
                // The config and login flag are set before the game's callback runs, so the game
                // may call pay from inside onSuccess.
                sdkConfigInfo = _sdkConfigInfo;
                isLogined = true;

                if(sdkConfigInfo.isShowFloatBtn()) {
                    // The float button goes on the activity given to init, not on the one passed
                    // to login.
                    FloatPresentImpl.getInstance().showFloatBtn(act);
                }

                final Integer userId = YlAccountManager.instance().getNowAccountInfo().getUserId();
                final String accessToken = YlAccountManager.instance().getNowAccountInfo().getAccessToken();
                final String gameToken = YlAccountManager.instance().getNowAccountInfo().getGameToken();

                callback.onSuccess(userId.toString(), accessToken, gameToken);
            }

            @Override
            public void onCancle() {
                callback.onCancle();
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
            }
        });


        // For example, login(callback) passes null, so the init activity starts YlLoginActivity
        // and becomes currAct.
        currAct = _act == null? act:_act;
        Intent i = new Intent(currAct, YlLoginActivity.class);
        currAct.startActivity(i);
    }

    public static void login(final YlCallBack.LoginCallback callback) {
        login(null,callback);
    }

    public static void pay(YlPayInfo payInfo,final YlCallBack.PayCallback callback){
        pay(null,payInfo,callback);
    }

    /**
     * 支付方法
     */
    public static void pay(Activity _act,YlPayInfo payInfo,final YlCallBack.PayCallback callback) {
        // Reset before the checks, so the flag is false even when pay returns early.
        payInfo.setPaySuccess(false);

        // Checks run in order: -1 if not logged in, -2 if the pay manager is not ready, -6 if no
        // product matches. The first failure returns before any listener is set or any activity
        // starts.
        if (!isLogined) {
            callback.onFault(-1);
            return;
        }

        if (!YlPayManager.instance().isInited()) {
            callback.onFault(-2);
            return;
        }
        
        if(YlPayManager.instance().getProductInfo(payInfo) == null) {
            callback.onFault(-6);
            return;
        }

        // 注册支付回调事件
        YlPayEvent.setPayListener(new YlPayEvent.PayListener() {
            @Override
            public void onSuccessed(YlPayInfo payInfo) {
                callback.onSuccess(payInfo);
            }

            @Override
            public void onCancle() {
                callback.onCancle();
            }

            @Override
            public void onError(String errormsg) {
                callback.onError(errormsg);
            }

            @Override
            public void onFault(int errorCode) {
                //发送支付请求时失败
                callback.onFault(errorCode);
            }
        });

        currAct = _act == null? act:_act;
        Intent i = new Intent(currAct, YlPaySelectActivity.class);
        // The select screen receives the order under the key "payInfo".
        i.putExtra("payInfo", payInfo);
        currAct.startActivity(i);
    }

    public static void onResumeForServer(){
    }

    public static void onPauseForServer(){
    }

    //销毁游戏时 销毁显示的浮点按钮
    public static void onGameDestroy(){
        // Destroys the float only when one was created.
        if(FloatPresentImpl.getInstance().isCreateFloat()){
            FloatPresentImpl.getInstance().destoryFloat();
        }
    }

    /**
     * The account and isLogined are always cleared; the logout callback is called when one is
     * registered.
     */
    public static void logout() {
        YlAccountManager.instance().setNowAccountInfo(null);
        isLogined = false;
        if(logoutCallback != null){
            logoutCallback.onLogout();
        }
    }
    
     public static void logoutForServer(){
         
     }
     
     /**
      * Replaces any earlier callback; passing null stops logout from calling back.
      */
     public static void setLogoutCallback(YlCallBack.LogoutCallback callback) {
         logoutCallback = callback;
     }
}
