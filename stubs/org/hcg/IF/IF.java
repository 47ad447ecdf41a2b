/*
 * Stand-in for the game engine's main activity (a host program, not rebuilt here): it only knows
 * the running game activity and runs work on the game's thread, which here is the main thread.
 */
package org.hcg.IF;

import android.app.Activity;
import android.os.Bundle;

public class IF extends Activity {
    private static IF instance;

    public static IF getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
