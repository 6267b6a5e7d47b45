/*
 * Completes the one-time device detail upload: success stores "firstLaunch" so reportDeviceDetail
 * skips it from then on, and failure only logs, so the next start tries again.
 */
package com.renvanex.base.entry;

import android.content.Context;
import android.util.Log;

import com.renvanex.base.action.ActionSupport;
import com.renvanex.base.action.CallbackBase;
import com.renvanex.base.util.PluginPaths;

class DeviceDetailCallback extends CallbackBase {

	final Context context;
	final BaseSdkEntry entry;

	DeviceDetailCallback(BaseSdkEntry entry, ActionSupport action, Context context) {
		super(action);
		this.entry = entry;
		this.context = context;
	}

	@Override
	public void onError(int code, String error) {
		Log.i("BaseSdkEntry", "report device detail failure");
	}

	@Override
	public void onSuccess(Object data) {
		PluginPaths.putValue(context, "firstLaunch", "true");
		Log.i("BaseSdkEntry", "report device detail success");
	}
}
