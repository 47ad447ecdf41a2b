/*
 * Reads from a JSONObject that may itself be null.
 */
package com.jaldara.sdk.utils;

import org.json.JSONObject;

/**
 * Null-safe reads: a missing key gives "", null or false.
 */
public class JSONUtils {

	public static String getString(JSONObject json, String key) {
		// A null object and a missing key both give "", so callers can't tell them apart.
		return json == null ? "" : json.optString(key, "");
	}

	public static JSONObject getJSONObject(JSONObject json, String key) {
		// Also null when the value exists but isn't an object.
		return json == null ? null : json.optJSONObject(key);
	}

	public static boolean getBoolean(JSONObject json, String key) {
		return json != null && json.optBoolean(key, false);
	}
}
