package com.renvanex.base.core;

import android.content.Context;

/**
 * Hands a crash report on for sending: it is stored, as the process ends right after, and the next
 * start reports it.
 */
public class ExceptionSender {

	private final Context context;

	public ExceptionSender(Context context) {
		this.context = context;
	}

	/**
	 * This only inserts into the store. The row is sent when a later load picks it up.
	 */
	public void send(ExceptionRecord record) {
		LocalStore.insertException(context, record);
	}
}
