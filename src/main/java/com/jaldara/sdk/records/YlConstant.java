/*
 * Keeps the SDK's process-wide settings in static fields, so every caller sees the same values.
 * init copies the game id, channel id, debug flag and sign key from a YlInitInfo, fetches a device
 * identifier through AndroidUtils and builds the base URL from the domain field. Until init runs,
 * the getters return 0, false, null or an empty URL.
 */
package com.jaldara.sdk.records;

import android.app.Application;
import android.content.Context;

import com.jaldara.sdk.utils.AndroidUtils;

/**
 * @ClassName: YlConstant
 * @Description: 初始化YL平台的一些参数
 */
public class YlConstant {
	private static String uniqueKey;
	private static int gameId;
	private static int channelId;
	private static boolean isDebug;
	private static String domain = "sdk-service.example";
	private static String signKey;
	/**
	 * init never touches this field, so it keeps this value unless setSdkVersion is called.
	 */
	private static int sdkVersion = 2;
	/**
	 * This field is public and mutable, so code can read or replace it directly as well as through
	 * getURL and setURL.
	 */
	public static String URL = "";

	public static int getGameId() {
		return gameId;
	}

	public static void setGameId(int id) {
		gameId = id;
	}

	public static int getChannelId() {
		return channelId;
	}

	public static void setChannelId(int id) {
		channelId = id;
	}

	public static String getUniqueKey() {
		return uniqueKey;
	}

	public static void setUniqueKey(String key) {
		uniqueKey = key;
	}

	public static boolean IsDebug() {
		return isDebug;
	}

	public static void setIsDebug(boolean debug) {
		isDebug = debug;
	}

	public static String getSignKey() {
		return signKey;
	}

	public static void setSignKey(String sk) {
		signKey = sk;
	}

	public static int getSdkVersion() {
		return sdkVersion;
	}

	public static void setSdkVersion(int version) {
		sdkVersion = version;
	}

	public static String getURL() {
		return URL;
	}

	public static void setURL(String url) {
		URL = url;
	}

	/**
	 * 在游戏的入口Application中进行初始化
	 */
	public static void init(Application application, YlInitInfo initInfo) {
		// Passes the application context to the Context overload, so both entry points share one
		// code path.
		init(application.getApplicationContext(), initInfo);
	}

	/**
	 * 如果不能在游戏的入口Application中进行初始化，请传入当前APK的Application
	 */
	public static void init(Context context, YlInitInfo initInfo) {
		gameId = initInfo.getGameId();
		channelId = initInfo.getChannelId();
		// getDebug returns a boxed Boolean, which is null if setDebug was never called; debug is
		// then off.
		isDebug = Boolean.TRUE.equals(initInfo.getDebug());
		signKey = initInfo.getSignKey();
		// Any value passed to setUniqueKey before init is overwritten here by the identifier that
		// AndroidUtils returns.
		uniqueKey = AndroidUtils.instance().fetchUdid(context);
		// Each init rebuilds the URL and replaces any earlier setURL value; domain has no setter,
		// so the host part comes from that field.
		URL = "https://api." + domain + "/gc/";
	}
}
