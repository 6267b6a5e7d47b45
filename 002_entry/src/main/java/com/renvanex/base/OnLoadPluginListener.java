package com.renvanex.base;

/**
 * Hears how BaseSdk.loadPlugin ended: the plug-in's class with its version, or the reason it failed.
 */
public interface OnLoadPluginListener {

	void onSuccess(Class pluginClass, int version);

	/**
	 * A failure carries a numeric code and its text, not an exception.
	 */
	void onFailure(int code, String message);
}
