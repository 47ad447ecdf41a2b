/*
 * Wraps one SharedPreferences file behind a static instance that all SDK code shares.
 */
package com.jaldara.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's shared preferences; instance(Context) once at init, instance() after.
 */
public class PreferenceUtils {
	public static final String PREFERENCE_NAME = "yl_sdk_preferences";

	private static PreferenceUtils instance;

	private SharedPreferences preferences;

	private PreferenceUtils(Context context) {
		// This is the same file that AndroidUtils keeps the device id in.
		preferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static PreferenceUtils instance(Context context) {
		// Each call builds a new wrapper and replaces the shared one; instance() returns null
		// until this has run once.
		instance = new PreferenceUtils(context);
		return instance;
	}

	public static PreferenceUtils instance() {
		return instance;
	}

	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// apply writes to disk in the background, but a following get already sees the new value.
		preferences.edit().putString(key, value).apply();
	}

	public int getInt(String key, int defValue) {
		return preferences.getInt(key, defValue);
	}

	public void putInt(String key, int value) {
		preferences.edit().putInt(key, value).apply();
	}
}
