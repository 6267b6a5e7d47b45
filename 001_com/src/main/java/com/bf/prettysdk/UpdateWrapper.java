/*
 * Forwards an update plugin's results from Java to native code. Each static callback wraps its
 * arguments in a Runnable and hands it to PluginWrapper.runOnGLThread. That Runnable turns the
 * plugin object's runtime class name into slash form and passes it, with the result code, to the
 * matching native method.
 */
package com.bf.prettysdk;

import java.util.Hashtable;

public class UpdateWrapper {
	/**
	 * Check result codes, passed as ret to onCheckResult.
	 */
	public static final int CHECKRESULT_NEW_VERSION = 0; 
	public static final int CHECKRESULT_NO_NEW_VERSION = 1; 
	public static final int CHECKRESULT_FAIL = 2; 
	
	/**
	 * Button codes passed as ret to onButtonClick; the UPDATERESULT codes below go to
	 * onUpdateResult.
	 */
	public static final int CLICKRESULT_OK = 0;
	public static final int CLICKRESULT_CANCEL = 1;
	
	public static final int UPDATERESULT_SUCCESS = 0;
	public static final int UPDATERESULT_FAIL = 1;
	
	public static void onCheckResult(final InterfaceUpdate updater, final int ret, final Hashtable<String, String> resInfo) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				// Dots become slashes, so a plugin class com.bf.prettysdk.Foo is reported as
				// "com/bf/prettysdk/Foo"; the other callbacks build the name the same way.
				String className = updater.getClass().getName().replace('.', '/');
				nativeOnCheckResult(className, ret, resInfo);

			}
		});		
	}
	
	public static void onButtonClick(final InterfaceUpdate updater, final int ret) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String className = updater.getClass().getName().replace('.', '/');
				nativeOnButtonClick(className, ret);

			}
		});		
	}
	
	public static void onUpdateResult(final InterfaceUpdate updater, final int ret) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String className = updater.getClass().getName().replace('.', '/');
				nativeOnUpdateResult(className, ret);

			}
		});		
	}
	
	/**
	 * percent is passed to the native ret argument unchanged; no range is checked here.
	 */
	public static void onUpdateProgress(final InterfaceUpdate updater, final int percent) {
		PluginWrapper.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				String className = updater.getClass().getName().replace('.', '/');
				nativeOnUpdateProgress(className, percent);

			}
		});		
	}
	
	private static native void nativeOnCheckResult(String className, int ret, Hashtable<String, String> resInfo);
	private static native void nativeOnButtonClick(String className, int ret);
	private static native void nativeOnUpdateResult(String className, int ret);
	private static native void nativeOnUpdateProgress(String className, int ret);
	
}
