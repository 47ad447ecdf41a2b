/*
 * True for null and for "", while a string of only spaces counts as content.
 */
package com.jaldara.sdk.utils;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
