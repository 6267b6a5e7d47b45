/*
 * Finds or makes the device id and keeps every copy in step. The preferences value comes first,
 * then the first external file that yields an id, then a fresh random UUID without dashes. The
 * result is committed to the preferences when it differs from the cached value. It is also written
 * to each external file that does not exist yet; an existing file is never rewritten, even if it
 * holds another id. init stores the result in a DeviceInfo.
 */
package com.renvanex.base.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * Keeps the device id: 32 hex digits, made once and cached in the preferences and, when external
 * storage is mounted, in .tidbf and tmp/.tidbf there, so that it outlives a reinstall.
 */
public class DeviceIdHelper {

	private static final String PREFS = "pref.deviceid.key.bf";
	private static final String KEY = "deviceid";

	public static void init(Context context, DeviceInfo deviceInfo) {
		deviceInfo.deviceId = getDeviceId(context);
	}

	public static String getDeviceId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String cached = prefs.getString(KEY, null);
		String deviceId = cached;
		File[] files = sdcardFiles();
		// The loop stops at the first file that yields an id. With storage unmounted the array is
		// empty and no file is read.
		for (int i = 0; deviceId == null && i < files.length; i++) {
			deviceId = read(files[i]);
		}
		if (deviceId == null) {
			// A random UUID has 36 characters with four dashes; removing them leaves 32 hex
			// digits.
			deviceId = UUID.randomUUID().toString().replace("-", "");
		}
		// This is also true when nothing was cached, since equals on null is false, so a first run
		// commits the id.
		if (!deviceId.equals(cached)) {
			prefs.edit().putString(KEY, deviceId).commit();
		}
		for (File file : files) {
			if (!file.exists()) {
				write(file, deviceId);
			}
		}
		return deviceId;
	}

	private static File[] sdcardFiles() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return new File[0];
		}
		File root = Environment.getExternalStorageDirectory();
		return new File[] { new File(root, ".tidbf"), new File(root, "tmp/.tidbf") };
	}

	private static String read(File file) {
		if (!file.exists()) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			byte[] buffer = new byte[(int) file.length()];
			int length = in.read(buffer);
			in.close();
			// read returns -1 for an empty file, and max keeps the String length at 0. Trimming
			// drops surrounding whitespace, and a blank file counts as no id, so the next source
			// is tried.
			String deviceId = new String(buffer, 0, Math.max(length, 0), "UTF-8").trim();
			return deviceId.isEmpty() ? null : deviceId;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	private static void write(File file, String deviceId) {
		try {
			// This creates the tmp folder needed by the second file; when the folder already
			// exists, mkdirs just returns false.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(deviceId.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
