/*
 * Drives the pay screen after a full login and a loaded pay manager, checking the order panel, the
 * country and payment grids, and the back and cancel behaviour. The helpers read a grid's adapter
 * into a list of labels, build the cell for a label, tap it and run the main looper, and read the
 * marks shown on a cell. The other test classes in this package reuse pmids, tap and marks, so
 * those stay static and package-visible. The country and orientation tests change global state
 * (the SIM country, the default Locale and YlGameSdk.screenOrientation) and set it back in finally
 * blocks.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.jaldara.sdk.R;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.records.YlPaymentExtendInfo;
import com.jaldara.sdk.view.YlPaySelectActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The pay screen. */
public class YlPaySelectTest extends YlTestBase {

    @Before
    public void loginAndLoad() {
        loginFromGame();
        waitPayManagerReady();
    }

    /**
     * Turns a grid's adapter items into labels, in adapter order. The more cell becomes "more" and
     * its extend is never read. Any other item becomes its pmid, with "!" added when the method is
     * outside the price limits, so a marked Boleto reads "boleto_br!". Callers must pass labels in
     * this form, suffix included.
     */
    static List<String> pmids(YlPaySelectActivity screen, int gridId) {
        ListAdapter adapter = ((GridView) screen.findViewById(gridId)).getAdapter();
        List<String> pmids = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            YlPaymentExtendInfo info = (YlPaymentExtendInfo) adapter.getItem(i);
            pmids.add(info.isMore() ? "more" : info.getExtend().getPmid() + (info.isCanNotUseIt() ? "!" : ""));
        }
        return pmids;
    }

    /** The cell of that pmid ("more" for the more cell) in a grid, as the adapter makes it. */
    private static View cell(YlPaySelectActivity screen, int gridId, String pmid) {
        GridView grid = screen.findViewById(gridId);
        // The index comes from the labels, so a marked method must be asked for with its "!". The
        // assert message names any pmid that is not in the grid.
        int i = pmids(screen, gridId).indexOf(pmid);
        assertTrue(pmid, i >= 0);
        // A null convert view makes the adapter build a fresh cell, so its marks show the
        // adapter's current state and not a recycled view's.
        return grid.getAdapter().getView(i, null, grid);
    }

    /** Taps the cell of that pmid in a grid. */
    static void tap(YlPaySelectActivity screen, int gridId, String pmid) {
        cell(screen, gridId, pmid).performClick();
        // A click may post work such as a toast or a page change to the main looper, and idling
        // runs that work before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The marks the cell of that pmid shows: "u" used, "c" selected, "!" outside the price limits. */
    static String marks(YlPaySelectActivity screen, int gridId, String pmid) {
        View cell = cell(screen, gridId, pmid);
        // The letters come in a fixed order, so a cell that is both used and selected reads "uc",
        // and an empty string means the cell has no mark.
        return (cell.findViewById(R.id.yl_dpi_iv_isused).getVisibility() == View.VISIBLE ? "u" : "")
                + (cell.findViewById(R.id.yl_dpi_iv_ischeck).getVisibility() == View.VISIBLE ? "c" : "")
                + (cell.findViewById(R.id.yl_dpi_iv_iscannotuseit).getVisibility() == View.VISIBLE ? "!" : "");
    }

    @Test
    public void payScreenShowsOrderAndTheCountrysMethods() {
        YlPaySelectActivity screen = openPayScreen("4.99").get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, screen.getRequestedOrientation());
        // The 4.99 purchase from openPayScreen carries the custom string "a|1001|7", hence order
        // number 1001.
        assertEquals("1001", text(screen, R.id.yl_ps_tv_order_game_order_no));
        assertEquals("player01", text(screen, R.id.yl_ps_tv_order_account));
        assertEquals("700 Gold", text(screen, R.id.yl_ps_tv_order_product));
        assertEquals("United States", text(screen, R.id.yl_dci_tv_name));
        assertEquals("USD", text(screen, R.id.yl_ps_tv_order_currency));
        assertEquals("4.99", text(screen, R.id.yl_ps_tv_order_price));

        // US: PayPal and two Payssion methods popular, Boleto (from 5 USD) marked and last
        List<String> pmids = pmids(screen, R.id.yl_dpg_gv_payment);
        // The three popular methods share one sort weight, so the test checks only which methods
        // they are, not their order.
        assertTrue(pmids.subList(0, 3).containsAll(List.of("paypal", "paysafecard", "sofort_de")));
        assertEquals(List.of("boleto_br!", "more"), pmids.subList(3, 5));
        assertEquals("!", marks(screen, R.id.yl_dpg_gv_payment, "boleto_br!"));
        assertEquals("", marks(screen, R.id.yl_dpg_gv_payment, "more"));

        // Tapping a marked method shows the minimum-price toast instead of selecting it. Tapping a
        // usable method then puts its name in the order panel and turns on its check mark.
        tap(screen, R.id.yl_dpg_gv_payment, "boleto_br!");
        assertEquals("This payment method needs at least 5USD", ShadowToast.getTextOfLatestToast());
        tap(screen, R.id.yl_dpg_gv_payment, "paysafecard");
        assertEquals("Paysafecard", text(screen, R.id.yl_ps_tv_order_payment));
        assertEquals("c", marks(screen, R.id.yl_dpg_gv_payment, "paysafecard"));
    }

    @Test
    public void countryPageSearchChangesCountryAndMethods() {
        YlPaySelectActivity screen = openPayScreen("4.99").get();
        // The country row opens the country page over the default panel.
        screen.findViewById(R.id.yl_dci_layout).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yl_ps_select_country_all).getVisibility());

        // Searching "cn" leaves exactly one country, and the test builds its cell and clicks it
        // the same way as a grid tap.
        fill(screen, R.id.yl_dcp_et_search, "cn");
        GridView countries = screen.findViewById(R.id.yl_dcp_gv_country);
        assertEquals(1, countries.getAdapter().getCount());
        countries.getAdapter().getView(0, null, countries).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Choosing a country brings back the default panel and reloads two things: the product
        // name in that country's language, and the method list, now Alipay first, then PayPal,
        // Paysafecard and the more cell.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Yl_ps_default_panel).getVisibility());
        assertEquals("China", text(screen, R.id.yl_dci_tv_name));
        assertEquals("700金币", text(screen, R.id.yl_ps_tv_order_product));
        List<String> pmids = pmids(screen, R.id.yl_dpg_gv_payment);
        assertEquals("alipay_cn", pmids.get(0));
        assertTrue(pmids.containsAll(List.of("paypal", "paysafecard", "more")));
        assertEquals(4, pmids.size());
    }

    @Test
    public void morePageSearchSelectsAndBackCancels() {
        YlPaySelectActivity screen = openPayScreen("4.99").get();
        // Tapping the more cell opens the page that lists all methods, five here, and that page
        // has no more cell of its own.
        tap(screen, R.id.yl_dpg_gv_payment, "more");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.yl_ps_select_payment_all).getVisibility());
        assertEquals(5, pmids(screen, R.id.yl_ps_gv_payment_all).size());

        fill(screen, R.id.yl_ps_et_payment_all_search, "pay");
        // The results are compared as a set because this test does not fix the order of the search
        // results.
        assertEquals(Set.of("paypal", "alipay_cn", "paysafecard"), new HashSet<>(pmids(screen, R.id.yl_ps_gv_payment_all)));
        tap(screen, R.id.yl_ps_gv_payment_all, "alipay_cn");
        assertEquals("Alipay", text(screen, R.id.yl_ps_tv_order_payment));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.Yl_ps_default_panel).getVisibility());

        // back leaves a page first, then cancels the payment
        screen.findViewById(R.id.yl_dci_layout).performClick();
        // With the country page open, the back key closes only that page and the screen stays
        // open. The back button then finishes the screen, and the game's callback logs a cancel.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(View.GONE, screen.findViewById(R.id.yl_ps_select_country_all).getVisibility());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.yl_pay_select_back_btn).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(logged("YlPayCallback", "cok pay cancel"));
    }

    @Test
    public void defaultCountryFromSimThenLocaleThenUs() {
        // The SIM country is read only when READ_PHONE_STATE is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setSimCountryIso("br");
        assertEquals("Brazil", text(openPayScreen("4.99").get(), R.id.yl_dci_tv_name));

        // With an empty SIM country, the country comes from the default Locale. An unknown country
        // such as "ZZ" falls back to the United States.
        shadowOf(tm).setSimCountryIso("");
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            assertEquals("Germany", text(openPayScreen("4.99").get(), R.id.yl_dci_tv_name));
            Locale.setDefault(new Locale("en", "ZZ"));
            assertEquals("United States of America", text(openPayScreen("4.99").get(), R.id.yl_dci_tv_name));
        } finally {
            // The default Locale is shared by the whole JVM, so it is set back even when an assert
            // fails.
            Locale.setDefault(locale);
        }
    }

    @Test
    public void landscapeLayoutShowsTheSameScreen() {
        // The SDK reads this static orientation when the screen opens. Static state outlives a
        // test in the sandbox, so the finally block sets it back to portrait for later tests.
        YlGameSdk.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        try {
            YlPaySelectActivity screen = openPayScreen("9.99").get();
            assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getRequestedOrientation());
            // At 9.99 the product is "1600 Gold", and the grid again holds five cells, as in
            // portrait.
            assertEquals("1600 Gold", text(screen, R.id.yl_ps_tv_order_product));
            assertEquals("9.99", text(screen, R.id.yl_ps_tv_order_price));
            assertEquals(5, pmids(screen, R.id.yl_dpg_gv_payment).size());
        } finally {
            YlGameSdk.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
    }
}
