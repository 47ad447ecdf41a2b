/*
 * Logs in from the game, then checks the floating button on the game activity's content view. The
 * test checks that a tap opens the user-centre web screen, whose URL carries the login token. It
 * also checks that onGameDestroy takes the button off the screen.
 */
package com.mellaren.of.kings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.jaldara.sdk.R;
import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.floatwindow.FloatPresentImpl;
import com.jaldara.sdk.view.YlWebviewActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/** The floating button after login, the user centre, and its removal. */
public class YlFloatButtonTest extends YlTestBase {

    @Test
    public void floatButtonOpensUserCentreUntilGameDestroy() throws Exception {
        loginFromGame();
        assertTrue(YlGameSdk.sdkConfigInfo.isShowFloatBtn());
        assertTrue(FloatPresentImpl.getInstance().isCreateFloat());
        ViewGroup content = cok.findViewById(android.R.id.content);
        // The button is the content frame's last child, because addView appends it at the end.
        View button = content.getChildAt(content.getChildCount() - 1);
        assertEquals(cok.getString(R.string.yl_float_btn_text), ((TextView) button).getText().toString());

        button.performClick();
        YlWebviewActivity centre = nextScreen(cok, YlWebviewActivity.class).get();
        assertEquals(YlWebviewActivity.VIEW_TYPE_USER_CENTER, centre.getIntent().getIntExtra("type", 0));
        assertEquals(centre.getString(R.string.yl_webview_title_user),
                text(centre, R.id.yl_webview_title));
        String url = shadowOf((WebView) centre.findViewById(R.id.yl_webview_content)).getLastLoadedUrl();
        // The page address is the test server's base URL plus web/user, with the user token as the
        // query.
        assertEquals(server.getUrl() + "web/user?token=" + COK.getUserToken(), url);

        // Fetches that page from the test server and expects it to name the logged-in account.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        assertEquals(200, page.getResponseCode());
        try (InputStream in = page.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("player01"));
        }
        centre.findViewById(R.id.yl_webview_back_btn).performClick();
        // The back button finishes the web screen.
        assertTrue(centre.isFinishing());

        YlGameSdk.onGameDestroy();
        assertFalse(FloatPresentImpl.getInstance().isCreateFloat());
        // onGameDestroy detached the view from its parent, as well as clearing the reference.
        assertEquals(null, button.getParent());
    }
}
