/*
 * Stores the received id on the entry's shared DeviceInfo, then starts the server address request
 * that leads on to the pending uploads.
 */
package com.renvanex.base.entry;

import android.content.Context;

import com.renvanex.base.ObtainDeviceidCallback;

class DeviceIdCallback implements ObtainDeviceidCallback {

	final BaseSdkEntry entry;
	final Context context;

	DeviceIdCallback(BaseSdkEntry entry, Context context) {
		this.entry = entry;
		this.context = context;
	}

	@Override
	public void onReceived(String deviceId) {
		entry.deviceInfo.deviceId = deviceId;
		entry.requestServerAddress(context);
	}
}
