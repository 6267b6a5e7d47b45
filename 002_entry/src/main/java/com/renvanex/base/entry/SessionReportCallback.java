/*
 * Ends a session upload by clearing the entry's reportingSessions flag on either outcome; failure
 * also cancels the remote task, while success removes the sent data from LocalStore.
 */
package com.renvanex.base.entry;

import android.util.Log;

import com.renvanex.base.core.DataItem;
import com.renvanex.base.core.LocalStore;
import com.renvanex.base.core.SessionRecord;
import com.renvanex.base.action.ActionSupport;
import com.renvanex.base.action.CallbackBase;

import java.util.Iterator;
import java.util.List;

class SessionReportCallback extends CallbackBase {

	final BaseSdkEntry entry;
	final List sessions;

	SessionReportCallback(BaseSdkEntry entry, ActionSupport action, List sessions) {
		super(action);
		this.entry = entry;
		this.sessions = sessions;
	}

	@Override
	public void onError(int code, String error) {
		Log.i("BaseSdkEntry", "report sessions failure, cancel remote task");
		LocalStore.cancelRemoteTask();
		this.entry.reportingSessions = false;
	}

	@Override
	public void onSuccess(Object data) {
		Log.i("BaseSdkEntry", "report sessions success");
		Iterator iterator = sessions.iterator();
		DataItem item;
		SessionRecord rec;
		while (iterator.hasNext()) {
			item = (DataItem) iterator.next();
			rec = (SessionRecord) item.value;
			// The live session's row is kept because onResume still updates it later; its sent
			// pages and events are deleted like all the others.
			if (entry.sessionRecord == null || !entry.sessionRecord.sessionId.equals(rec.sessionId)) {
				LocalStore.delete(0, String.valueOf(rec.id));
			}
			LocalStore.delete(1, rec.pageIds);
			LocalStore.delete(2, rec.eventIds);
		}
		// Without this reset, every later reportSessions call would return at once.
		entry.reportingSessions = false;
	}
}
