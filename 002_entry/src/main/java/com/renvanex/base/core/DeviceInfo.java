/*
 * Captures the device at construction: the screen size as width*height in pixels, the connected
 * network's kind and name, and the carrier name. The Build fields are read when the object is
 * made. deviceId stays null here until DeviceIdHelper.init fills it. messagePack writes eight
 * short fields as one array for every report, while getDetail builds a larger string-keyed map
 * from Build, these fields, the default locale and the time zone.
 */
package com.renvanex.base.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.renvanex.base.util.DeviceUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The device as reports describe it. networkType is 0 on wifi, 1 on another network and -1
 * without one.
 */
public class DeviceInfo implements Packable {

	/**
	 * Null until DeviceIdHelper.init sets it; a null id is packed as nil.
	 */
	public String deviceId;
	public String osVersion = Build.VERSION.RELEASE;
	public int versionCode = Build.VERSION.SDK_INT;
	public String mobile = Build.MODEL;
	public String pixel;
	public int networkType = -1;
	public String networkName = "";
	public String carrier = "";

	public DeviceInfo(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// For example, a 1080 by 1920 screen gives "1080*1920".
		pixel = metrics.widthPixels + "*" + metrics.heightPixels;
		NetworkInfo network = DeviceUtil.getActiveNetwork(context);
		if (network != null && network.isConnected()) {
			// Only a connected network changes the -1 default. Any type other than wifi, mobile or
			// not, counts as 1.
			networkType = network.getType() == ConnectivityManager.TYPE_WIFI ? 0 : 1;
			// The subtype name is preferred, and the type name is used when the subtype is empty,
			// so this is never null for a connected network.
			networkName = TextUtils.isEmpty(network.getSubtypeName()) ? network.getTypeName() : network.getSubtypeName();
		}
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Without a telephony service, carrier stays the empty string rather than null.
		if (telephony != null && telephony.getNetworkOperatorName() != null) {
			carrier = telephony.getNetworkOperatorName();
		}
	}

	/** The fuller description that is reported once per install. */
	public Map<String, Object> getDetail() {
		Map<String, Object> detail = new HashMap<String, Object>();
		detail.put("manufacturer", Build.MANUFACTURER);
		detail.put("brand", Build.BRAND);
		detail.put("model", Build.MODEL);
		detail.put("product", Build.PRODUCT);
		detail.put("hardware", Build.HARDWARE);
		detail.put("abi", Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "");
		detail.put("osVersion", osVersion);
		detail.put("sdkInt", versionCode);
		detail.put("pixel", pixel);
		// On wifi the word wifi is reported instead of networkName. Without a network this is the
		// empty networkName.
		detail.put("network", networkType == 0 ? "wifi" : networkName);
		detail.put("carrier", carrier);
		detail.put("language", Locale.getDefault().toString());
		detail.put("timeZone", TimeZone.getDefault().getID());
		return detail;
	}

	@Override
	public int getPackSize() {
		// Measured by packing this object into a throwaway writer, so it matches messagePack but
		// costs a full encoding.
		return PackWriter.sizeOf(this);
	}

	@Override
	public void messagePack(PackWriter out) throws IOException {
		// The header count must match the eight writes below. A reader takes the fields by
		// position, so their order is the format.
		out.writeHeader(8);
		out.write(deviceId);
		out.write(osVersion);
		out.write(versionCode);
		out.write(mobile);
		out.write(pixel);
		out.write(networkType);
		out.write(networkName);
		out.write(carrier);
	}
}
