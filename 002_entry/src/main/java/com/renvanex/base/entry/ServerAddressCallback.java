/*
 * Both outcomes of the server address request call reportPendingData, so device detail, exceptions
 * and activation are sent even when the lookup fails.
 */
package com.renvanex.base.entry;

import android.content.Context;
import android.util.Log;

import com.renvanex.base.action.ActionSupport;
import com.renvanex.base.action.CallbackBase;

class ServerAddressCallback extends CallbackBase {

	final Context context;
	final BaseSdkEntry entry;

	ServerAddressCallback(BaseSdkEntry entry, ActionSupport action, Context context) {
		super(action);
		this.entry = entry;
		this.context = context;
	}

	@Override
	public void onError(int code, String error) {
		Log.i("BaseSdkEntry", "get server address failure");
		entry.reportPendingData(context);
	}

	@Override
	public void onSuccess(Object data) {
		Log.i("BaseSdkEntry", "get server address success");
		entry.reportPendingData(context);
	}
}
