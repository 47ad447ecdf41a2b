package com.jaldara.sdk.web;

import android.app.Activity;

/**
 * Worker thread of the SDK. A thread that showed its progress on a screen (AndroidUtils.showProgress)
 * is tied to that screen, and isDestory() tells whether the screen is gone.
 */
public class YlThread extends Thread {

	private volatile Activity activity;

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public boolean isDestory() {
		Activity act = activity;
		return act != null && (act.isFinishing() || act.isDestroyed());
	}
}
