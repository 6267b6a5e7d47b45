/*
 * Finishes an exception upload: on success each sent ExceptionRecord is deleted from LocalStore by
 * its id, and on failure the rows stay for a later upload.
 */
package com.renvanex.base.entry;

import android.util.Log;

import com.renvanex.base.core.DataItem;
import com.renvanex.base.core.ExceptionRecord;
import com.renvanex.base.core.LocalStore;
import com.renvanex.base.core.PackedData;
import com.renvanex.base.action.ActionSupport;
import com.renvanex.base.action.CallbackBase;

import java.util.Iterator;

class ExceptionReportCallback extends CallbackBase {

	final BaseSdkEntry entry;
	final PackedData exceptionHolder;

	ExceptionReportCallback(BaseSdkEntry entry, ActionSupport action, PackedData exceptionHolder) {
		super(action);
		this.entry = entry;
		this.exceptionHolder = exceptionHolder;
	}

	@Override
	public void onError(int code, String error) {
		Log.i("BaseSdkEntry", "report exceptions failure");
	}

	@Override
	public void onSuccess(Object data) {
		Log.i("BaseSdkEntry", "report exceptions success");
		// Walks the same holder that was sent, so only rows from that batch are deleted, even if
		// new exceptions were stored in the meantime.
		Iterator iterator = exceptionHolder.getItems().iterator();
		DataItem item;
		ExceptionRecord rec;
		while (iterator.hasNext()) {
			item = (DataItem) iterator.next();
			rec = (ExceptionRecord) item.value;
			LocalStore.delete(3, String.valueOf(rec.id));
		}
	}
}
