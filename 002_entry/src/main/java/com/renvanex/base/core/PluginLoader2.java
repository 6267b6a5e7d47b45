package com.renvanex.base.core;

import android.content.Context;

import dalvik.system.DexClassLoader;

/**
 * Loads a plug-in's class, named as its file is without the version and suffix, from its jar.
 */
public class PluginLoader2 {

	/** Null when the jar or the class cannot be loaded. */
	public static Class loadClass(Context context, PluginInfo info) {
		try {
			String fileName = info.file.getName();
			DexClassLoader loader = new DexClassLoader(info.file.getPath(),
					PluginLoader.getOptimizedDir(context).getPath(), null, context.getClassLoader());
			return loader.loadClass(fileName.substring(0, fileName.lastIndexOf('_')));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
