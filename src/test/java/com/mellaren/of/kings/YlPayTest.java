/*
 * Checks two things: that YlGameSdk.pay refuses with a fault code when login, a ready pay manager
 * or a known product is missing, and that the game's purchase opens the pay screen with the order
 * parsed from its custom string. Faults keeps only the fault codes, in the order they arrive.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.jaldara.sdk.YlCallBack;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.view.YlPaySelectActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Pay refusals, and the game's purchase opening the pay screen. */
public class YlPayTest extends YlTestBase {

    static class Faults implements YlCallBack.PayCallback {
        final List<Integer> codes = new ArrayList<>();

        @Override
        public void onSuccess(YlPayInfo ylPayInfo) {
        }

        @Override
        public void onCancle() {
        }

        @Override
        public void onError(String errormsg) {
        }

        @Override
        public void onFault(int errorCode) {
            codes.add(errorCode);
        }
    }

    @Test
    public void payIsRefusedWithoutLoginReadyManagerOrProduct() {
        Faults faults = new Faults();
        YlPayInfo payInfo = new YlPayInfo();
        payInfo.setProductId("gold700");
        payInfo.setPaySuccess(true);
        YlGameSdk.pay(payInfo, faults);
        // A refused pay clears the success flag that was set before the call.
        assertFalse(payInfo.isPaySuccess());

        loginFromGame();
        // the pay manager's load at init went to the default address and failed
        YlGameSdk.pay(payInfo, faults);
        waitPayManagerReady();
        payInfo.setProductId("gold2.99");
        YlGameSdk.pay(payInfo, faults);

        // The three calls fail in turn without login (-1), before the pay manager is ready (-2)
        // and with the unknown product "gold2.99" (-6), and none of them starts a screen.
        assertEquals(List.of(-1, -2, -6), faults.codes);
        assertNull(shadowOf(cok).getNextStartedActivity());
    }

    @Test
    public void gamePurchaseOpensPayScreenWithItsOrder() {
        loginFromGame();
        waitPayManagerReady();
        YlPaySelectActivity screen = openPayScreen("4.99").get();

        // The custom string "a|1001|7" is split into order number 1001 and server 7, while both
        // custom and push info keep the whole string. The game's item keeps its price.
        YlPayInfo payInfo = (YlPayInfo) screen.getIntent().getSerializableExtra("payInfo");
        assertEquals("gold700", payInfo.getProductId());
        assertEquals("1001", payInfo.getGameOrderNO());
        assertEquals(7, payInfo.getServerId());
        assertEquals("a|1001|7", payInfo.getCustom());
        assertEquals("a|1001|7", payInfo.getPushInfo());
        assertEquals("4.99", COK.payItemData.getPrice());
    }
}
