package com.bf.prettysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Hosts the plug-ins of the activity: creates them with it, hands them to the game by class name,
 * forwards the activity's lifecycle to those that are PluginListeners, and runs tasks on the main
 * thread and on the GL thread, where the game's native side takes results.
 */
public class PluginWrapper {

	private static final String TAG = "PluginWrapper";

	/**
	 * A name added twice is kept once, and the insertion order here is the order in which init
	 * creates plug-ins.
	 */
	private static final Set<String> sAutoPlugins = new LinkedHashSet<String>();
	/**
	 * Keyed by class name. Insertion order is the order in which listeners hear every lifecycle
	 * call.
	 */
	private static final Map<String, Object> sPlugins = new LinkedHashMap<String, Object>();
	private static Context sContext;
	private static Handler sGLHandler;

	/** A plug-in, by full class name, to create when the activity starts. */
	public static void addAutoPlugin(String className) {
		sAutoPlugins.add(className);
	}

	/** Creates the auto plug-ins with the activity; then each listener hears onCreate. */
	public static void init(Activity activity) {
		sContext = activity;
		// Drops the plug-ins of an earlier activity, so each init creates new ones against the new
		// context.
		sPlugins.clear();
		for (String className : sAutoPlugins) {
			// A class that cannot be created is only logged, and init goes on with the rest.
			getPlugin(className);
		}
		for (PluginListener listener : getListeners()) {
			listener.onCreate();
		}
	}

	/**
	 * The plug-in of that class, created with the activity the first time it is asked for; null
	 * when it cannot be created.
	 */
	public static Object getPlugin(String className) {
		Object plugin = sPlugins.get(className);
		if (plugin == null) {
			try {
				// Needs a public constructor taking a Context. Before any init, sContext is null
				// and is passed as such.
				plugin = Class.forName(className).getConstructor(Context.class).newInstance(sContext);
				// Only a created plug-in is stored, so a name that failed is tried again on every
				// later call.
				sPlugins.put(className, plugin);
			} catch (Exception e) {
				Log.e(TAG, "cannot create plugin " + className, e);
			}
		}
		return plugin;
	}

	private static List<PluginListener> getListeners() {
		// A fresh list each call, so a plug-in created inside a callback does not upset the loop
		// and is heard from the next call on.
		List<PluginListener> listeners = new ArrayList<PluginListener>();
		for (Object plugin : sPlugins.values()) {
			if (plugin instanceof PluginListener) {
				listeners.add((PluginListener) plugin);
			}
		}
		return listeners;
	}

	public static void onResume() {
		for (PluginListener listener : getListeners()) {
			listener.onResume();
		}
	}

	public static void onPause() {
		for (PluginListener listener : getListeners()) {
			listener.onPause();
		}
	}

	public static void onDestroy() {
		for (PluginListener listener : getListeners()) {
			listener.onDestroy();
		}
	}

	public static void onNewIntent(Intent intent) {
		for (PluginListener listener : getListeners()) {
			listener.onNewIntent(intent);
		}
	}

	/** True when a listener handled the result. */
	public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean handled = false;
		for (PluginListener listener : getListeners()) {
			// Uses |= rather than ||, so every listener sees the result even after one has handled
			// it.
			handled |= listener.onActivityResult(requestCode, resultCode, data);
		}
		return handled;
	}

	/** Runs the task now on the main thread, or posts it there from another thread. */
	public static void runOnMainThread(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			task.run();
		} else {
			// Tasks posted from one thread run in that order on the main looper.
			new Handler(Looper.getMainLooper()).post(task);
		}
	}

	/** Posts the task to the GL thread, started on first use, as this program has no GL view. */
	public static synchronized void runOnGLThread(Runnable task) {
		if (sGLHandler == null) {
			HandlerThread glThread = new HandlerThread("GLThread");
			glThread.start();
			sGLHandler = new Handler(glThread.getLooper());
		}
		sGLHandler.post(task);
	}
}
