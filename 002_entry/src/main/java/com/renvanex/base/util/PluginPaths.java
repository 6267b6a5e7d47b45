package com.renvanex.base.util;

import android.content.Context;

/**
 * The SDK's stored values, kept in its own preferences file.
 */
public class PluginPaths {

	private static final String PREFS = "base_sdk_values";

	/** Returns null when nothing is stored under the key. */
	public static String getValue(Context context, String key) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void putValue(Context context, String key, String value) {
		// commit writes before it returns, so the value is stored once this call ends.
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
