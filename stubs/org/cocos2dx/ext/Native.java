/*
 * Stand-in for the game engine's native bridge (a host program, not rebuilt here): it logs what
 * the game activity hands to the engine.
 */
package org.cocos2dx.ext;

import android.util.Log;

public class Native {
    private static final String TAG = "Native";

    public static void nativeEnableQueryHistoryPurchase() {
        Log.d(TAG, "nativeEnableQueryHistoryPurchase");
    }

    public static void nativeSetPlatformUID(String uid) {
        Log.d(TAG, "nativeSetPlatformUID " + uid);
    }

    public static void nativeSetPlatformToken(String token, String gameToken) {
        Log.d(TAG, "nativeSetPlatformToken " + token + " " + gameToken);
    }
}
