package com.mellaren.of.kings;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jaldara.sdk.R;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.countrys.Country;
import com.jaldara.sdk.floatwindow.FloatPresentImpl;
import com.jaldara.sdk.manager.YlAccountManager;
import com.jaldara.sdk.manager.YlPayManager;
import com.jaldara.sdk.records.YlConstant;
import com.jaldara.sdk.view.YlLoginActivity;
import com.jaldara.sdk.view.YlPaySelectActivity;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.hcg.stac.empire.pay.PayItemDataIap;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import sdkserver.SdkServer;

/**
 * Starts the SDK server replacement and the game as Android would (COK launched, its onCreate
 * inits the SDK), then points the SDK at the server. The SDK's singletons are static, and static
 * state outlives a test in Robolectric's sandbox, so each test starts them afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class YlTestBase {
    protected SdkServer server;
    protected COK cok;

    @Before
    public void startGame() throws Exception {
        setStatic(YlAccountManager.class, "instance", new YlAccountManager());
        setStatic(YlPayManager.class, "instance", new YlPayManager());
        setStatic(FloatPresentImpl.class, "instance", new FloatPresentImpl());
        for (String field : new String[]{"userId", "userToken", "uGameToken"}) {
            setStatic(COK.class, field, "");
        }
        COK.firstLogin = true;
        COK.mLoginProccess = 0;
        YlGameSdk.isLogined = false;
        Country.destroy();
        ShadowLog.clear();

        server = SdkServer.start("YOUR_SIGN_KEY");
        cok = Robolectric.buildActivity(COK.class).setup().get();
        YlConstant.setURL(server.getUrl());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds, while worker threads do their part. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * YlPayManager.instance() starts a failed load again; the one at init went to the default URL.
     * isInited is set just before the payments are registered, so both are waited for.
     */
    protected static void waitPayManagerReady() {
        waitFor(() -> YlPayManager.instance().isInited() && YlPayManager.instance().paymentList.size() == 2);
    }

    /** The screen the activity started, created by Robolectric. */
    protected static <T extends Activity> ActivityController<T> nextScreen(Activity from, Class<T> type) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        if (!next[0].getComponent().getClassName().equals(type.getName())) fail("started " + next[0]);
        return Robolectric.buildActivity(type, next[0]).setup();
    }

    /** The game asks its publish channel for the platform login; COK opens the SDK login. */
    protected YlLoginActivity openLoginFromGame() {
        cok.getPublishImpl().doPlatformLogin();
        return nextScreen(cok, YlLoginActivity.class).get();
    }

    /** The text of a screen's text view or field. */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    protected static void fill(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static void submitLogin(YlLoginActivity login, String account, String password) {
        fill(login, R.id.yl_login_usn_edit, account);
        fill(login, R.id.yl_login_pwd_edit, password);
        login.findViewById(R.id.yl_login_btn).performClick();
    }

    /** Full login through the game: player01 from the server's data file. */
    protected void loginFromGame() {
        YlLoginActivity login = openLoginFromGame();
        submitLogin(login, "player01", "secret01");
        waitFor(() -> YlGameSdk.isLogined && !COK.getUserId_2().isEmpty());
    }

    /** The game buys the item of that price (custom "a|order|server"); COK opens the pay screen. */
    protected ActivityController<YlPaySelectActivity> openPayScreen(String price) {
        cok.getPublishImpl().doPayIap(new PayItemDataIap(price, "a|1001|7"));
        return nextScreen(cok, YlPaySelectActivity.class);
    }

    protected static boolean logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.contains(text));
    }
}
