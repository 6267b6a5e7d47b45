/*
 * Gives the SDK's requests their addresses and connections. The config address is read from the
 * app's meta-data on each call. Once the config answer sets a report address, reports use it
 * instead. Each connection is a MessagePack POST with 15-second timeouts, carrying the chosen
 * locale as Accept-Language.
 */
package com.renvanex.base.action;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * The back end's addresses and connections. The configured address is the app's meta-data
 * BASE_SERVER_ADDRESS; reports go where the back end last said, else there too.
 */
public class HttpHelper {

	private static final int TIMEOUT = 15 * 1000;

	/**
	 * Set to the device locale when the class loads; setServerLocale replaces it for connections
	 * opened later.
	 */
	private static Locale serverLocale = Locale.getDefault();
	private static volatile String reportAddress;

	/** Requests tell the back end this locale. */
	public static void setServerLocale(Locale locale) {
		serverLocale = locale;
	}

	static String getConfigAddress(Context context) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Null when the app has no meta-data, the key is absent, or the package lookup fails.
			return metaData == null ? null : metaData.getString("BASE_SERVER_ADDRESS");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	static String getReportAddress(Context context) {
		return reportAddress != null ? reportAddress : getConfigAddress(context);
	}

	static void setReportAddress(String address) {
		reportAddress = address;
	}

	/**
	 * The caller writes the body; setDoOutput(true) is what lets it call getOutputStream.
	 */
	static HttpURLConnection open(String address) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-msgpack");
		// toLanguageTag gives the hyphenated form, such as zh-CN for a Chinese, China locale.
		connection.setRequestProperty("Accept-Language", serverLocale.toLanguageTag());
		return connection;
	}
}
