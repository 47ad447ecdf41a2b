/*
 * Checks what starting the game activity leaves behind. The SDK is inited in portrait, the
 * preferences are ready, the game and channel ids are set, there is a 32-character device id, and
 * the pay data is loaded. The test then re-inits YlConstant with a bare YlInitInfo to check the
 * defaults.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;

import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.manager.YlPayManager;
import com.jaldara.sdk.records.YlConstant;
import com.jaldara.sdk.records.YlInitInfo;
import com.jaldara.sdk.records.YlPayInfo;
import com.jaldara.sdk.utils.AndroidUtils;
import com.jaldara.sdk.utils.PreferenceUtils;

import org.junit.Test;

/** COK.onCreate inits the SDK, and the pay manager loads from the server. */
public class YlGameStartTest extends YlTestBase {

    @Test
    public void gameStartInitsSdkAndLoadsPayData() {
        assertTrue(YlGameSdk.inited);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, YlGameSdk.screenOrientation);
        assertNotNull(PreferenceUtils.instance());
        assertEquals(24, YlConstant.getGameId());
        assertEquals(1, YlConstant.getChannelId());
        assertFalse(YlConstant.IsDebug());
        // one device id kept across starts
        assertEquals(32, YlConstant.getUniqueKey().length());
        // A UUID without its four dashes has 32 hex digits. fetchUdid returns the stored id, so it
        // matches the key set at init.
        assertEquals(YlConstant.getUniqueKey(), AndroidUtils.instance().fetchUdid(cok));

        // Waits before the pay checks, so the product and pay-type lists are in place.
        waitPayManagerReady();
        YlPayInfo payInfo = new YlPayInfo();
        payInfo.setProductId("gold700");
        // Product gold700 has to resolve to its USD price from the loaded list.
        assertEquals("4.99", YlPayManager.instance().getProductInfo(payInfo).getProductPriceUsd());
        assertEquals("USD", YlPayManager.instance().getPayTypeInfo("payssion").getCurrency());
        assertNotNull(YlPayManager.instance().getPaySdk("paypal"));
        assertNotNull(YlPayManager.instance().getPaySdk("payssion"));

        // an init info whose debug flag was never set: debug off, the rest still set
        YlInitInfo info = new YlInitInfo();
        info.setSignKey("OTHER_KEY");
        // Re-init with only a sign key set.
        YlConstant.init(cok, info);
        assertFalse(YlConstant.IsDebug());
        assertEquals("OTHER_KEY", YlConstant.getSignKey());
        assertEquals("https://api.sdk-service.example/gc/", YlConstant.getURL());
    }
}
