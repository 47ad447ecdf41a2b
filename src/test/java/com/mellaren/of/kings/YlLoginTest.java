/*
 * Drives login end to end from the game activity. The tests cover password login, errors on the
 * fields, token login with a saved account, cancel by back, a repeated login without a screen,
 * logout, and the values of the publish channel. Result records the callback the SDK makes, and
 * error reads the error text shown on a field.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.jaldara.sdk.R;
import com.jaldara.sdk.YlCallBack;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.manager.YlAccountManager;
import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.view.YlLoginActivity;
import com.mellaren.of.publish.PublishImpl;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Login through COK and its publish channel. */
public class YlLoginTest extends YlTestBase {

    /** Records what YlGameSdk.login hands back. */
    static class Result implements YlCallBack.LoginCallback {
        /**
         * Set only on success, as userId`accessToken`gameToken, for example 10001`tok`gt.
         */
        String success;
        /**
         * Set when the login is cancelled.
         */
        boolean cancelled;

        @Override
        public void onSuccess(String userId, String accessToken, String gameToken) {
            success = userId + "`" + accessToken + "`" + gameToken;
        }

        @Override
        public void onCancle() {
            cancelled = true;
        }

        @Override
        public void onError(Exception e) {
        }
    }

    private static String error(YlLoginActivity login, int id) {
        CharSequence error = ((EditText) login.findViewById(id)).getError();
        // null when the field shows no error, so a wait can poll until one appears.
        return error == null ? null : error.toString();
    }

    @Test
    public void passwordLoginHandsCredentialsToGame() {
        YlLoginActivity login = openLoginFromGame();
        submitLogin(login, "player01", "secret01");
        // Waits until the login screen has closed and the game has received a user id.
        waitFor(login::isFinishing);
        waitFor(() -> !COK.getUserId_2().isEmpty());

        YlAccountManager.AccountSave saved = YlAccountManager.instance().getCurrentAS();
        assertEquals("player01", saved.getAccount());
        // The game side holds uid 10001 and the saved account's token, and its info string joins
        // the three values with backticks.
        assertEquals("10001", COK.getUserId_2());
        assertEquals(saved.getAccessToken(), COK.getUserToken());
        assertEquals("10001`" + COK.getUserToken() + "`" + COK.getGameToken(), COK.getUserInfoStr());
        assertEquals(32, COK.getGameToken().length());
        // The native side is told the uid and both tokens, as the log shows.
        assertTrue(logged("Native", "nativeSetPlatformUID 10001"));
        assertTrue(logged("Native", "nativeSetPlatformToken " + COK.getUserToken() + " " + COK.getGameToken()));
        assertEquals(0, COK.mLoginProccess);
        assertFalse(COK.firstLogin);
    }

    @Test
    public void loginFailuresAreFlaggedOnTheirField() {
        YlLoginActivity login = openLoginFromGame();
        // Empty fields are rejected on the screen itself, before any request is sent.
        submitLogin(login, "", "secret01");
        assertEquals("Please enter your account", error(login, R.id.yl_login_usn_edit));
        submitLogin(login, "player01", "");
        assertEquals(login.getString(R.string.yl_login_password_empty), error(login, R.id.yl_login_pwd_edit));

        ((EditText) login.findViewById(R.id.yl_login_usn_edit)).setError(null);
        // The old account error is cleared first, so that the later wait on that field sees only
        // the server's answer.
        submitLogin(login, "player01", "wrong-pass");
        waitFor(() -> error(login, R.id.yl_login_pwd_edit) != null);
        // Server messages land on the field they concern: wrong password on the password field,
        // and an unknown account on the account field.
        assertEquals("wrong password", error(login, R.id.yl_login_pwd_edit));

        submitLogin(login, "nobody99", "secret01");
        waitFor(() -> error(login, R.id.yl_login_usn_edit) != null);
        assertEquals("account does not exist", error(login, R.id.yl_login_usn_edit));
        // Failures keep the screen open and leave the SDK logged out.
        assertFalse(login.isFinishing());
        assertFalse(YlGameSdk.isLogined);
    }

    @Test
    public void savedAccountLogsInWithItsToken() {
        loginFromGame();
        // The token from the first login is kept here so it can be replayed later.
        String firstToken = COK.getUserToken();

        Result result = new Result();
        YlGameSdk.login(result);
        YlLoginActivity login = nextScreen(cok, YlLoginActivity.class).get();
        assertEquals("player01", text(login, R.id.yl_login_usn_edit));
        // A saved account fills the password field with the token marker instead of a password.
        assertEquals("<!USE_TOKEN!>", text(login, R.id.yl_login_pwd_edit));
        login.findViewById(R.id.yl_login_btn).performClick();
        waitFor(() -> result.success != null);
        String newToken = YlAccountManager.instance().getCurrentAS().getAccessToken();
        // Logging in with the token returns a new token.
        assertFalse(newToken.equals(firstToken));
        assertTrue(result.success.startsWith("10001`" + newToken + "`"));

        // the first token is no longer valid on the server
        YlAccountManager.instance().add(10001, "player01", firstToken);
        Result again = new Result();
        YlGameSdk.login(again);
        YlLoginActivity second = nextScreen(cok, YlLoginActivity.class).get();
        second.findViewById(R.id.yl_login_btn).performClick();
        // The server's refusal shows as a toast, the callback gets no success, and the screen
        // stays open.
        waitFor(() -> "invalid token".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(again.success);
        assertFalse(second.isFinishing());
    }

    @Test
    public void backOnLoginScreenCancels() {
        Result result = new Result();
        // This form of login takes the activity as an argument.
        YlGameSdk.login(cok, result);
        YlLoginActivity login = nextScreen(cok, YlLoginActivity.class).get();
        login.onBackPressed();
        assertTrue(result.cancelled);
        // Back reports a cancel, finishes the screen and leaves the SDK logged out.
        assertTrue(login.isFinishing());
        assertFalse(YlGameSdk.isLogined);
    }

    @Test
    public void repeatedLoginSendsCachedCredentialsWithoutScreen() {
        loginFromGame();
        // The log is cleared so the checks below see only this second login.
        ShadowLog.clear();
        cok.getPublishImpl().doPlatformLogin();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // No screen is started, and the cached uid and token go straight to the native side.
        assertNull(shadowOf(cok).getNextStartedActivity());
        assertTrue(logged("Native", "nativeSetPlatformUID 10001"));
        assertTrue(logged("Native", "nativeSetPlatformToken " + COK.getUserToken()));
    }

    @Test
    public void logoutClearsAccountAndCallsBack() {
        loginFromGame();
        // without a logout callback the login state goes too, so pay is refused
        YlGameSdk.setLogoutCallback(null);
        YlGameSdk.logout();
        YlPayTest.Faults faults = new YlPayTest.Faults();
        YlGameSdk.pay(new YlPayInfo(), faults);
        // Exactly one fault is reported, with code -1, because nobody is logged in.
        assertEquals(List.of(-1), faults.codes);

        YlGameSdk.login(new Result());
        submitLogin(nextScreen(cok, YlLoginActivity.class).get(), "player01", "secret01");
        waitFor(() -> YlGameSdk.isLogined);
        // A one-element array lets the lambda set the flag.
        boolean[] called = new boolean[1];
        YlGameSdk.setLogoutCallback(() -> called[0] = true);
        YlGameSdk.logout();
        // With a callback set, the game is called back, and both the login state and the current
        // account info are gone.
        assertTrue(called[0]);
        assertFalse(YlGameSdk.isLogined);
        assertNull(YlAccountManager.instance().getNowAccountInfo());
    }

    @Test
    public void publishChannelGivesCokValues() {
        PublishImpl publish = (PublishImpl) cok.getPublishImpl();
        // Before login all three values are empty, which joins to two backticks.
        assertEquals("``", publish.getUserInfoStr());
        loginFromGame();
        assertEquals(COK.getUserInfoStr(), publish.getUserInfoStr());
        assertEquals("10001", publish.getUserId());
        assertEquals(COK.getUserToken(), publish.getUserToken());
        assertEquals(COK.getGameToken(), publish.getGameToken());
        // The publish and send channel names are fixed values.
        assertEquals("iap", publish.getPublishChannel());
        assertEquals("iap2", publish.getSendChannel());

        COK.mLoginProccess = 1;
        // Resetting sets the game's login-progress field back to 0.
        publish.doResetLoginProccess();
        assertEquals(0, COK.mLoginProccess);
    }
}
