/*
 * Looks up a drawable's resource id by its name in the app's own package.
 */
package com.jaldara.sdk.utils;

import android.content.Context;

public class ResUtils {

	// 按名字取drawable的id, 没有时为0
	public static int getDrawableId(Context context, String name) {
		return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}
}
