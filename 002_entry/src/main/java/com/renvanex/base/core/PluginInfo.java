package com.renvanex.base.core;

import java.io.File;

/**
 * A plug-in jar on the device and its version.
 */
public class PluginInfo {

	public final File file;
	/**
	 * Parsed from the file name only. The jar itself is not read.
	 */
	public final long version;

	public PluginInfo(File file, long version) {
		this.file = file;
		this.version = version;
	}
}
