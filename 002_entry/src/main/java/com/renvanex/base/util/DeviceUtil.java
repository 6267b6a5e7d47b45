package com.renvanex.base.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class DeviceUtil {

	/** The id that the system gives this device and app signer; null when it has none. */
	public static String getHardwareId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/** True when the device has a connected network. */
	public static boolean checkDeviceStatus(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		// The network must be connected, not just present. A network still connecting gives false.
		return info != null && info.isConnected();
	}

	public static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Without the service the result is null, which callers read as no network.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}
}
