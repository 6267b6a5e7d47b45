/*
 * Forwards a user plugin's login result to native code through PluginWrapper.runOnGLThread, naming
 * the plugin by its class name in slash form.
 */
package com.bf.prettysdk;

import java.util.Hashtable;

public class UserWrapper {	
	public static final int LOGINRESULT_SUCCESS = 0;
	public static final int LOGINRESULT_FAIL = 1;
	public static final int LOGINRESULT_CANCEL = 2;
	
	/**
	 * No check ties ret to the LOGINRESULT codes, and info reaches native code as given.
	 */
	public static void onLoginResult(final InterfaceUser user, final int ret, final Hashtable<String, String> info) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String className = user.getClass().getName().replace('.', '/');
				nativeOnLoginResult(className, ret, info);
			}
		});		
	}
	
	private static native void nativeOnLoginResult(String className, int ret, Hashtable<String, String> info);

}
