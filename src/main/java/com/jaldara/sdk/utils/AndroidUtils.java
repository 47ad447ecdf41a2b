package com.jaldara.sdk.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.jaldara.sdk.web.YlThread;

import java.util.UUID;

/**
 * Device id, progress dialog and toasts. The static helpers may be called from worker threads;
 * they run their view work on the activity's UI thread.
 */
public class AndroidUtils {
	private static final String PREFERENCE_UDID = "YL_UDID";

	private static AndroidUtils instance = new AndroidUtils();

	private static ProgressDialog progressDialog;

	public static AndroidUtils instance() {
		return instance;
	}

	/**
	 * One id per installation: made on the first start and read back on every later one.
	 */
	public String fetchUdid(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PreferenceUtils.PREFERENCE_NAME, Context.MODE_PRIVATE);
		String udid = sp.getString(PREFERENCE_UDID, "");
		if (udid.isEmpty()) {
			udid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString(PREFERENCE_UDID, udid).apply();
		}
		return udid;
	}

	/**
	 * The thread is tied to the activity, so its isDestory() follows that screen.
	 */
	public static void showProgress(final Activity activity, final String title, final String message,
									final boolean indeterminate, final boolean cancelable, YlThread thread) {
		if (thread != null) {
			thread.setActivity(activity);
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) return;
				dismiss();
				progressDialog = ProgressDialog.show(activity, title, message, indeterminate, cancelable);
			}
		});
	}

	public static void closeProgress(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		});
	}

	private static void dismiss() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public static void showToast(final Activity activity, final String text, final int duration) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, duration).show();
			}
		});
	}
}
