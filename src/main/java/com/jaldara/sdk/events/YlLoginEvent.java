/*
 * Keeps one process-wide list of login listeners and passes each login result to them. add
 * registers a listener and clear empties the list. onLoginSuccess and onLoginCancle call every
 * registered listener in the order it was added, on the caller's thread.
 */
package com.jaldara.sdk.events;

import com.jaldara.sdk.records.YlSdkConfigInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录回调事件
 */
public class YlLoginEvent {

    // 登录回调
    private static List<LoginListener> listeners = new ArrayList<LoginListener>();

    public static void clear() {
        listeners.clear();
    }

    /**
     * There is no duplicate check, so a listener added twice is called twice for each event.
     */
    public static void add(LoginListener listener) {
        listeners.add(listener);
    }

    public static void onLoginSuccess(YlSdkConfigInfo sdkConfigInfo) {
        for (LoginListener listener : listeners) {
            listener.onSuccessed(sdkConfigInfo);
        }
    }

    public static void onLoginCancle() {
        for (LoginListener listener : listeners) {
            listener.onCancle();
        }
    }

    public static interface LoginListener {
        public void onSuccessed(YlSdkConfigInfo sdkConfigInfo);
        public void onCancle();
        public void onError(Exception e);
    }
}
