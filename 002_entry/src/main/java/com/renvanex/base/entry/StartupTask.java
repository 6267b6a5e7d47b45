/*
 * Passed to LocalStore.init. It uploads stored sessions when the device id is known; otherwise it
 * only requests an id, without a callback, so nothing is sent.
 */
package com.renvanex.base.entry;

import android.content.Context;

class StartupTask implements Runnable {

	final Context context;
	final BaseSdkEntry entry;

	StartupTask(BaseSdkEntry entry, Context context) {
		this.entry = entry;
		this.context = context;
	}

	@Override
	public void run() {
		if (entry.deviceInfo.deviceId != null) {
			entry.reportSessions(context);
		} else {
			entry.getDeviceId(context, null);
		}
	}
}
