/*
 * Checks the saved-account list of YlAccountManager in two ways: through the login screen's
 * drop-down and by calling the store directly. The first test saves two accounts, opens the login
 * screen and its popup list, then picks a row and deletes it, checking both the screen fields and
 * the store after each step. The second test covers replacing by uid, choosing the current
 * account, reloading with a new manager, and which account becomes current after a delete.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jaldara.sdk.R;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.manager.YlAccountManager;
import com.jaldara.sdk.view.YlLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The saved-account drop-down and the account store's rules. */
public class YlAccountDropDownTest extends YlTestBase {

    @Test
    public void dropDownFillsAndDeletesSavedAccounts() {
        // Two saved accounts, and the first one added is current, so its name fills the account
        // field.
        YlAccountManager.instance().add(10001, "player01", "token-1");
        YlAccountManager.instance().add(10002, "player02", "token-2");
        YlGameSdk.login(new YlLoginTest.Result());
        ActivityController<YlLoginActivity> controller = nextScreen(cok, YlLoginActivity.class);
        YlLoginActivity login = controller.get();
        assertEquals("player01", text(login, R.id.yl_login_usn_edit));

        controller.windowFocusChanged(true);
        login.findViewById(R.id.yl_login_usn_img_arrow).performClick();
        // Takes the application's most recent popup, which should be the one the arrow click
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        ListView list = popup.getContentView().findViewById(R.id.yl_account_options_list);
        ListAdapter adapter = list.getAdapter();
        // One row for each saved account.
        assertEquals(2, adapter.getCount());

        // choosing player02 fills the fields with the token marker
        View row = adapter.getView(1, null, list);
        row.findViewById(R.id.yl_account_options_item_text).performClick();
        // Runs the queued main-thread work before the fields are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("player02", text(login, R.id.yl_login_usn_edit));
        assertEquals("<!USE_TOKEN!>", text(login, R.id.yl_login_pwd_edit));
        // Picking a row makes that account current and closes the popup.
        assertEquals(10002, YlAccountManager.instance().getCurrentAS().getUid());
        assertTrue(!popup.isShowing());

        // deleting the shown account asks first, then removes it and clears the field
        adapter.getView(1, null, list).findViewById(R.id.yl_account_options_item_del_image).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button keeps the account, as the count of 2 shows; the negative button
        // below confirms the delete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(2, YlAccountManager.instance().getList().size());
        adapter.getView(1, null, list).findViewById(R.id.yl_account_options_item_del_image).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the delete only player01 is left and becomes current, and the account field that
        // showed player02 is cleared.
        assertEquals(1, YlAccountManager.instance().getList().size());
        assertNull(YlAccountManager.instance().get("player02"));
        assertEquals("", text(login, R.id.yl_login_usn_edit));
        assertEquals("player01", YlAccountManager.instance().getCurrentAS().getAccount());
    }

    @Test
    public void accountStoreRules() throws Exception {
        YlAccountManager accounts = YlAccountManager.instance();
        // Adding a second account leaves the first one current.
        accounts.add(1, "first", "t1");
        accounts.add(2, "second", "t2");
        assertEquals("first", accounts.getCurrentAS().getAccount());

        // the same uid replaces name and token in place
        accounts.add(1, "renamed", "t1b");
        assertEquals(2, accounts.getList().size());
        // The entry is replaced in place: index 0 still holds uid 1, now under the new name, and
        // the count stays 2.
        assertEquals("renamed", accounts.getList().get(0).getAccount());
        assertEquals("t1b", accounts.get(1).getAccessToken());

        // setCurrent ignores unknown uids
        accounts.setCurrent(2);
        accounts.setCurrent(99);
        // Uid 99 is unknown, so uid 2 stays current.
        assertEquals(2, accounts.getCurrentAS().getUid());

        // saved: a fresh manager reads the same list and current uid back
        setStatic(YlAccountManager.class, "instance", new YlAccountManager());
        assertEquals(2, YlAccountManager.instance().getCurrentAS().getUid());
        // Lookup by name finds the entry under its new name.
        assertEquals("renamed", YlAccountManager.instance().get("renamed").getAccount());

        // deleting the current account falls back to the first one
        YlAccountManager.instance().del(2);
        // Deleting uid 2 leaves uid 1 as the only account, and it becomes current.
        assertEquals(1, YlAccountManager.instance().getCurrentAS().getUid());
        // del also takes a name. Removing the last entry leaves no current account, so
        // getCurrentAS returns null.
        YlAccountManager.instance().del("renamed");
        assertNull(YlAccountManager.instance().getCurrentAS());
    }
}
