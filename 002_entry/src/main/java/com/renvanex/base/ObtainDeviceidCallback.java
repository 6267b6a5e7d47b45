package com.renvanex.base;

/**
 * Receives the device id that BaseSdk obtains.
 */
public interface ObtainDeviceidCallback {

	/**
	 * The id arrives as a string. Nothing here fixes which thread delivers it.
	 */
	void onReceived(String deviceId);
}
