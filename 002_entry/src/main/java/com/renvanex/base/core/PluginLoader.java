package com.renvanex.base.core;

import android.content.Context;

import java.io.File;

import dalvik.system.DexClassLoader;

/**
 * The folders that plug-ins are loaded from and optimized into, and the loading of a plug-in's
 * class, named as its file is without the version and suffix, from its jar.
 */
public class PluginLoader {

	/**
	 * getDir creates a folder that is missing, so after this both folders exist.
	 */
	public static void init(Context context) {
		PluginFiles.getPluginDir(context);
		getOptimizedDir(context);
	}

	static File getOptimizedDir(Context context) {
		return context.getDir("plugin_dex", Context.MODE_PRIVATE);
	}

	/** Null when the jar or the class cannot be loaded. */
	public static Class loadClass(Context context, PluginInfo info) {
		try {
			String fileName = info.file.getName();
			// The app's class loader is the parent, so the plug-in resolves the app's classes.
			DexClassLoader loader = new DexClassLoader(info.file.getPath(),
					getOptimizedDir(context).getPath(), null, context.getClassLoader());
			// The class name is the file name up to its last '_'. com.example.Plugin_3.jar gives
			// com.example.Plugin.
			return loader.loadClass(fileName.substring(0, fileName.lastIndexOf('_')));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
