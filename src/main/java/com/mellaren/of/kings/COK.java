/*
 * Hosts the game in an Android activity that connects a third-party game SDK for login and in-app
 * payment. onCreate turns off the base class's Facebook and Google Play flags, calls super, then
 * initializes the SDK. doLogin either replays cached credentials to native code or calls
 * showLoginPanel, which schedules an SDK login whose success stores the credentials in static
 * fields and pushes them to native code on the GL thread. While the static mLoginProccess counter
 * is nonzero, doLogin and showLoginPanel start no new login. doPayIap maps a price string to a
 * product id and sends an order built from the item's custom string to the SDK.
 */
package com.mellaren.of.kings;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.jaldara.sdk.YlCallBack;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.records.YlInitInfo;
import com.jaldara.sdk.records.YlPayInfo;
import com.mellaren.of.publish.PublishImpl;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.ext.Native;
import org.hcg.IF.IF;
import org.hcg.stac.empire.common.activity.CommonActivity;
import org.hcg.stac.empire.pay.PayItemData;
import org.hcg.stac.empire.pay.PayItemDataIap;
import org.hcg.stac.empire.publish.IPublishChannel;

public class COK extends CommonActivity {
    private static final String TAG = "NCS_IAP";

    /**
     * Credentials from the last successful SDK login, empty until then; volatile because the login
     * callback writes them and the GL thread and static getters read them.
     */
    private static volatile String userId = "";
    private static volatile String userToken = "";
    private static volatile String uGameToken = "";
    /**
     * While true, doLogin always goes to showLoginPanel and the login delay is 1000 ms instead of
     * 2000; the first successful login clears it.
     */
    public static volatile Boolean firstLogin = true;
    /**
     * Login guard: 0 is idle, showLoginPanel raises it to 1, and the success callback sets it back
     * to 0.
     */
    public static volatile int mLoginProccess = 0;

    /**
     * Holds the item from the latest doPayIap call; each call overwrites it.
     */
    public static PayItemDataIap payItemData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so both flags are already false when the base class's onCreate
        // runs.
        facebookEnabled = false;
        googleplayEnabled = false;
        super.onCreate(savedInstanceState);

        // SDK setup with fixed channel and game ids, debug off, and portrait orientation; it runs
        // after super.onCreate so the base activity is set up first.
        YlInitInfo initInfo = new YlInitInfo();
        initInfo.setChannelId(1);
        initInfo.setGameId(24);
        initInfo.setDebug(false);
        initInfo.setSignKey("YOUR_SIGN_KEY");
        YlGameSdk.init(this, initInfo, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // Cleared again before super.onResume on every resume, so the base class's resume logic
        // also sees both flags off.
        facebookEnabled = false;
        googleplayEnabled = false;
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Each call returns a new PublishImpl instance.
     */
    @Override
    public IPublishChannel getPublishImpl() {
        return new PublishImpl();
    }

    public static void doPayIap(PayItemDataIap payItemData) {
        COK.payItemData = payItemData;
        String productId;
        String price = payItemData.getPrice();
        // Price strings are matched as exact text, e.g. "4.99" gives "gold700", while "4.990"
        // falls through to the default.
        switch (price) {
            case "0.99":
                productId = "gold100";
                break;
            case "4.99":
                productId = "gold700";
                break;
            case "9.99":
                productId = "gold1600";
                break;
            case "19.99":
                productId = "gold3400";
                break;
            case "24.99":
                productId = "gold4200";
                break;
            case "49.99":
                productId = "gold9000";
                break;
            case "99.99":
                productId = "gold21000";
                break;
            default:
                // Any other price is appended unchanged, e.g. "2.99" becomes "gold2.99".
                productId = "gold" + price;
                break;
        }
        String custom = payItemData.getCustom();
        // The custom string is split on '|', escaped because split takes a regex. Field 1 is the
        // order number and field 2 the server id, so "x|A12|305" gives gameOrderNo "A12" and
        // serverId 305. Fewer than three fields throw ArrayIndexOutOfBoundsException, and a
        // non-numeric id throws NumberFormatException, before the SDK is called.
        String[] str = custom.split("\\|");
        String gameOrderNo = str[1];
        int serverId = Integer.parseInt(str[2]); //从payItemData中取出区号的值
        YlPayInfo payInfo = new YlPayInfo();
        payInfo.setProductId(productId);
        payInfo.setServerId(serverId);
        // The whole unsplit custom string is sent twice, as push info and as custom.
        payInfo.setPushInfo(custom);  //从payItemData中取出透传信息
        payInfo.setCustom(custom);
        payInfo.setGameOrderNO(gameOrderNo);
        // Every callback branch only logs, and nothing is returned to the game from here.
        YlGameSdk.pay(payInfo, new YlCallBack.PayCallback() {
            @Override
            public void onSuccess(YlPayInfo payInfo) {
                // onSuccess can still report an unpaid order, so the flag is checked.
                if (payInfo.isPaySuccess()) {
                    Log.d("YlPayCallback", "cok pay success");
                } else {
                    Log.d("YlPayCallback", "cok pay failed");
                }
            }

            @Override
            public void onFault(int errorCode) {

                // Codes -1 to -8 each log their own message, and any other code logs a generic
                // one.
                switch (errorCode) {

                    case -1:
                        Log.d("YlPayCallback", "cok pay onFault 帐号未登录，无法支付");
                        break;

                    case -2:
                        Log.d("YlPayCallback", "cok pay onFault 初始化未成功，稍后尝试");
                        break;

                    case -3:
                        Log.d("YlPayCallback", "cok pay onFault 未选择支付方式");
                        break;

                    case -4:
                        Log.d("YlPayCallback", "cok pay onFault 订单创建失败");
                        break;

                    case -5:
                        Log.d("YlPayCallback", "cok pay onFault 订单验证出错");
                        break;

                    case -6:
                        Log.d("YlPayCallback", "cok pay onFault ProductId未录入");
                        break;

                    case -7:
                        Log.d("YlPayCallback", "cok pay onFault 订单扩展信息获取失败");
                        break;

                    case -8:
                        Log.d("YlPayCallback", "cok pay onFault 订单在PENDING状态，最终确认后会自动发货");
                        break;

                    default:
                        Log.d("YlPayCallback", "cok pay onFault 未知错误，无法支付");
                        break;
                }
            }

            @Override
            // 用户取消支付
            public void onCancle() {
                Log.d("YlPayCallback", "cok pay cancel");
            }

            @Override
            public void onError(String err) {
                Log.d("YlPayCallback", "cok pay err: " + err);
            }
        });
    }

    /**
     * These getters read the volatile credential fields, which stay empty until the first
     * successful login.
     */
    public static String getUserId_2() {
        return userId;
    }
    public static String getUserToken() {
        return userToken;
    }
    public static String getGameToken() {
        return uGameToken;
    }
    /**
     * Joins the fields with backticks, e.g. "u1", "t", "g" give "u1`t`g"; before login the result
     * is "``".
     */
    public static String getUserInfoStr() {
        return userId + "`" + userToken + "`" + uGameToken;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent");
        super.onNewIntent(intent);
    }

    public void showLoginPanel() {
        Log.d(TAG, "showLoginPanel");
        // The counter rises to 1 before scheduling, so a second call during the delay does
        // nothing.
        if(mLoginProccess == 0) {
            ++mLoginProccess;
            // Waits 1000 ms before opening the SDK login on the first login and 2000 ms
            // afterwards.
            int delay = 2000;
            if(firstLogin) {
                delay = 1000;
            }

            // Each call creates a new single-thread scheduler, which runs the delayed login off
            // the caller's thread.
            ScheduledExecutorService schedule = Executors.newSingleThreadScheduledExecutor();
            schedule.schedule(new Runnable() {
                @Override
                public void run() {
                    YlGameSdk.login(new YlCallBack.LoginCallback() {
                        @Override
                        public void onSuccess(String uuid, String token, String gametoken) {
                            // Credentials are stored before being passed to native code on
                            // the GL thread. firstLogin is cleared and the guard reset after
                            // that.
                            userId = uuid;
                            userToken = token;
                            uGameToken = gametoken;
                            
                            // The runnable reads the static fields when it runs on the GL thread,
                            // not at the time it is queued.
                            IF.getInstance().runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Native.nativeEnableQueryHistoryPurchase();
                                    Native.nativeSetPlatformUID(userId);
                                    Native.nativeSetPlatformToken(userToken, uGameToken);
                                }
                            });
                            firstLogin = false;
                            mLoginProccess = 0;
                        }

                        @Override
                        public void onCancle() {

                        }

                        @Override
                        public void onError(Exception e) {

                        }
                    });
                }
            }, delay, TimeUnit.MILLISECONDS);
            // The scheduled login still runs; the executor's thread ends after it.
            schedule.shutdown();
        }
    }

    /**
     * Static entry point that starts login, returning at once while a login is pending.
     */
    public static void doLogin() {
        Log.d(TAG, "dologin");
        if (mLoginProccess != 0) {
            return;
        }
        // Once a login has succeeded and the id is non-empty, the cached credentials go back to
        // native code without a new SDK login. Unlike a fresh login, this path skips
        // nativeEnableQueryHistoryPurchase. Otherwise IF.getInstance() is cast to COK to open the
        // login panel.
        if (!firstLogin && userId != null && !userId.equals("")) {
            mLoginProccess = 0;
            IF.getInstance().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Native.nativeSetPlatformUID(userId);
                    Native.nativeSetPlatformToken(userToken, uGameToken);
                }
            });
            return;
        }
        ((COK) IF.getInstance()).showLoginPanel();
    }

    /**
     * Only logs the click, since SDK payments are started by doPayIap.
     */
    public static void doPay(PayItemData payItemData) {
        Log.d("COK", "cok pay clicked");
    }
}
