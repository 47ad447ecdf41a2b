package com.mellaren.of.kings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jaldara.sdk.YlGameSdk;
import com.jaldara.sdk.manager.YlPayManager;
import com.jaldara.sdk.records.YlConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import sdkserver.SdkServer;

/**
 * The start (README): Robolectric hosts the game as Android would. It runs the SDK server
 * replacement, launches the launcher activity, points the SDK at the server, waits for the pay
 * manager and asks the publish channel for the platform login, as the game engine would.
 */
@RunWith(RobolectricTestRunner.class)
public class YlStart {

    @Test
    public void start() throws Exception {
        SdkServer server = SdkServer.start("YOUR_SIGN_KEY");
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity game = Robolectric.buildActivity(launcher, launch).setup().get();
            System.out.println("started " + game.getClass().getName() + ", SDK inited: " + YlGameSdk.inited);

            YlConstant.setURL(server.getUrl());
            YlTestBase.waitFor(() -> YlPayManager.instance().isInited());
            System.out.println("SDK server replacement at " + server.getUrl()
                    + ", SDK pay manager ready: " + YlPayManager.instance().isInited());

            ((COK) game).getPublishImpl().doPlatformLogin();
            Intent[] opened = new Intent[1];
            YlTestBase.waitFor(() -> (opened[0] = shadowOf(game).getNextStartedActivity()) != null);
            System.out.println("platform login opened: " + opened[0].getComponent().getClassName());
        } finally {
            server.stop();
        }
    }
}
