/*
 * Checks both ways of creating an account from the SDK login screen. One-key register makes an
 * account named "yl" plus eight digits, logs it in and saves a picture of it. The register screen
 * checks its fields locally, asks the server, logs the new account in, and finishes with result 1,
 * which makes the login screen close. error reads a field's error and then clears it, so each
 * submit is judged only by its own error.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.EditText;

import com.jaldara.sdk.R;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.manager.YlAccountManager;
import com.jaldara.sdk.view.YlLoginActivity;
import com.jaldara.sdk.view.YlRegisterActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/** One-key register and register from the login screen. */
public class YlRegisterTest extends YlTestBase {

    @Test
    public void oneKeyRegisterLogsInAndSavesPicture() throws Exception {
        YlLoginActivity login = openLoginFromGame();
        login.findViewById(R.id.yl_login_onekey_register_btn).performClick();
        // Login counts as finished once the game has its user id.
        waitFor(() -> !COK.getUserId_2().isEmpty());

        String account = YlAccountManager.instance().getCurrentAS().getAccount();
        assertTrue(account.matches("yl\\d{8}"));
        assertEquals(account, YlAccountManager.instance().getNowAccountInfo().getAccount());
        assertTrue(login.isFinishing());
        // The game hands the new user id to its native side, as the "Native" log line shows.
        assertTrue(logged("Native", "nativeSetPlatformUID " + COK.getUserId_2()));

        File picture = new File(YlGameSdk.ctx.getExternalFilesDir(Environment.DIRECTORY_PICTURES), account + ".png");
        // The picture is written in the background. More than 8 bytes means its header is there,
        // and bytes 1 to 3 are "PNG" from the standard PNG signature.
        waitFor(() -> picture.length() > 8);
        byte[] png = Files.readAllBytes(picture.toPath());
        assertEquals('P', png[1]);
        assertEquals('N', png[2]);
        assertEquals('G', png[3]);
    }

    private static String error(YlRegisterActivity register, int id) {
        EditText field = register.findViewById(id);
        CharSequence error = field.getError();
        // Clearing the error matters: otherwise the later wait for the server's error could be met
        // by a stale local one.
        field.setError(null);
        return error == null ? null : error.toString();
    }

    private static void submit(YlRegisterActivity register, String account, String password) {
        fill(register, R.id.yl_register_account_edit, account);
        fill(register, R.id.yl_register_pwd_edit, password);
        register.findViewById(R.id.yl_register_reg_btn).performClick();
    }

    @Test
    public void registerChecksFieldsThenLogsInAndClosesLogin() {
        YlLoginActivity login = openLoginFromGame();
        login.findViewById(R.id.yl_go_register_btn).performClick();
        YlRegisterActivity register = nextScreen(login, YlRegisterActivity.class).get();

        // A five-letter account fails the account check. Passwords of 5 and of 17 characters fail
        // the password check, and an empty password gets its own message.
        submit(register, "short", "secret99");
        assertEquals(register.getString(R.string.yl_register_usn_check), error(register, R.id.yl_register_account_edit));
        submit(register, "newplayer", "12345");
        assertEquals(register.getString(R.string.yl_register_pwd_check), error(register, R.id.yl_register_pwd_edit));
        submit(register, "newplayer", "12345678901234567");
        assertEquals(register.getString(R.string.yl_register_pwd_check), error(register, R.id.yl_register_pwd_edit));
        submit(register, "newplayer", "");
        assertEquals(register.getString(R.string.yl_login_password_empty), error(register, R.id.yl_register_pwd_edit));

        submit(register, "player01", "secret99");
        // The server refuses the existing account, so its error arrives later and no one is logged
        // in.
        waitFor(() -> ((EditText) register.findViewById(R.id.yl_register_account_edit)).getError() != null);
        assertEquals("account already exists", error(register, R.id.yl_register_account_edit));
        assertNull(YlAccountManager.instance().getNowAccountInfo());

        submit(register, "newplayer", "secret99");
        // The new account finishes the screen with result 1 and becomes the current account,
        // holding the same token the game received.
        waitFor(register::isFinishing);
        assertEquals(1, shadowOf(register).getResultCode());
        waitFor(() -> !COK.getUserId_2().isEmpty());
        assertEquals("newplayer", YlAccountManager.instance().getCurrentAS().getAccount());
        assertEquals(COK.getUserToken(), YlAccountManager.instance().getCurrentAS().getAccessToken());

        assertFalse(login.isFinishing());
        // The login screen closes only when it receives the register screen's result 1.
        shadowOf(login).receiveResult(register.getIntent(), 1, null);
        assertTrue(login.isFinishing());
    }
}
