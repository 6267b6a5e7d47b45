package com.renvanex.base.core;

import android.content.Context;

import java.io.File;

/**
 * Finds plug-ins in the app's plug-in folder, stored as name_version plus a suffix, such as
 * com.example.Plugin_3.jar.
 */
public class PluginFiles {

	public static File getPluginDir(Context context) {
		return context.getDir("plugins", Context.MODE_PRIVATE);
	}

	/** The highest version of the named plug-in, or null when none is stored. */
	public static PluginInfo findLocalPlugin(Context context, String name, String suffix) {
		PluginInfo found = null;
		File[] files = getPluginDir(context).listFiles();
		String prefix = name + "_";
		// listFiles gives null when the folder cannot be read. That counts as no plug-in.
		for (int i = 0; files != null && i < files.length; i++) {
			String fileName = files[i].getName();
			if (fileName.startsWith(prefix) && fileName.endsWith(suffix)) {
				try {
					// For com.example.Plugin_3.jar with suffix .jar, the version is the "3" in the
					// middle. A name that does not parse, such as Plugin_x.jar, is logged and
					// skipped.
					long version = Long.parseLong(fileName.substring(prefix.length(), fileName.length() - suffix.length()));
					// Strictly greater, so among equal versions the first file listed is kept.
					if (found == null || version > found.version) {
						found = new PluginInfo(files[i], version);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
		}
		return found;
	}
}
