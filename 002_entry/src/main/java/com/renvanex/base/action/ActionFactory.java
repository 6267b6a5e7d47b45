package com.renvanex.base.action;

import android.content.Context;

public class ActionFactory {

	private static final String[] PATHS = { "activate", "upload", "plugin" };

	/** 0 activation, 1 data upload, 2 plug-in load report, 3 server address. */
	public static ActionSupport create(Context context, int type) {
		// Type 3 has its own class. Any other type outside 0 to 2 throws
		// ArrayIndexOutOfBoundsException.
		if (type == 3) {
			return new ConfigAction(context);
		}
		return new ActionSupport(context, PATHS[type]);
	}
}
