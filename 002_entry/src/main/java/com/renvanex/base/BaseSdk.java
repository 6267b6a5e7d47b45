package com.renvanex.base;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.renvanex.base.entry.BaseSdkEntry;

import java.util.Locale;
import java.util.Map;

/**
 * Static facade over the one BaseSdkEntry. An activity may resume before the game calls init; the
 * resumed activity is kept and its page starts once init has run.
 */
public class BaseSdk {

	private static final String LIB_VER = "1";
	private static final String LIB_SUB_VER = "0";
	private static final String LIB_END_VER = "0";
	private static final String PLG_VER = "1";

	/**
	 * One entry for the whole process, and every call goes through it.
	 */
	private static final BaseSdkEntry entry = new BaseSdkEntry();
	private static boolean inited;
	private static Activity resumedActivity;

	public static void init(Activity activity, String appId, String channelName, String areaId) {
		// entry.init runs on every call. Only the first starts the page of the kept activity.
		entry.init(activity, LIB_VER, LIB_SUB_VER, LIB_END_VER, PLG_VER, appId, channelName, areaId);
		if (!inited) {
			inited = true;
			// A resume before init gets its page now. An activity paused since then was cleared
			// and gets none.
			if (resumedActivity != null) {
				entry.onResume(resumedActivity);
			}
		}
	}

	/** The locale of the service the SDK reports to: the device's own. */
	public static Locale getServiceLocale() {
		// Reads the default on each call, so it follows later locale changes.
		return Locale.getDefault();
	}

	public static void getDeviceId(Context context, ObtainDeviceidCallback callback) {
		entry.getDeviceId(context, callback);
	}

	public static Information getInformation(Context context) {
		return entry.getInformation(context);
	}

	public static void loadPlugin(Context context, String pluginName, OnLoadPluginListener listener) {
		entry.loadPlugin(context, pluginName, listener);
	}

	public static void onEvent(Context context, String key, String name, Map attributes) {
		if (inited) {
			entry.onEvent(context, key, name, attributes);
		} else {
			// An event before init is logged and lost, not queued.
			Log.e("BaseSdk", "event " + key + " before init is dropped");
		}
	}

	public static void onResume(Activity activity) {
		// Kept even before init, so that init can start its page.
		resumedActivity = activity;
		if (inited) {
			entry.onResume(activity);
		}
	}

	public static void onPause(Activity activity) {
		// Cleared so that a later init starts no page for an activity that is no longer resumed.
		resumedActivity = null;
		if (inited) {
			entry.onPause(activity);
		}
	}
}
