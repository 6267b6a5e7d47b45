package com.renvanex.base.core;

import android.content.Context;

import java.io.File;

/**
 * The folders that plug-ins are loaded from and optimized into.
 */
public class PluginLoader {

	public static void init(Context context) {
		PluginFiles.getPluginDir(context);
		getOptimizedDir(context);
	}

	static File getOptimizedDir(Context context) {
		return context.getDir("plugin_dex", Context.MODE_PRIVATE);
	}
}
