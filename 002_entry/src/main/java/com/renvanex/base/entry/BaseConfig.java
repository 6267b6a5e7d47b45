package com.renvanex.base.entry;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * SDK-wide settings read from the app at init: debug logging follows the app's debuggable flag.
 */
public class BaseConfig {

	private static boolean debug;

	public static void init(Context context) {
		// Only the app's FLAG_DEBUGGABLE bit is used. isDebug is false until init runs.
		debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static boolean isDebug() {
		return debug;
	}
}
