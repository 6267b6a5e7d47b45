/*
 * Robolectric test that launches the app, gives the analytics plug-in the developer info, and
 * checks that the SDK environment, the first stored event and the shared user info take those
 * values. It also seeds a cached device id in a private preference file and in two files on
 * external storage. It then checks that one specific id is wiped from all three places while any
 * other id is kept.
 */
package com.bf.prettysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.renvanex.base.BFAnalyticsEvent;
import com.renvanex.base.core.EventRecord;
import com.renvanex.base.entry.AppContext;
import com.renvanex.base.entry.BaseSdkEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsInitTest {

	/**
	 * Device id that the plug-in's device-id callback is expected to wipe from the cache.
	 */
	private static final String BAD_ID = "3f32096b3ad1c2ed4116be0af6a6a30a";

	@Test
	public void configDeveloperInfoStartsTheSdkAndWipesTheKnownBadId() throws Exception {
		// Marks external storage as mounted so the cached id files can be written and checked
		// later.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File[] cached = cache(BAD_ID);
		SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("pref.deviceid.key.bf", Context.MODE_PRIVATE);

		GameDriver.launch();
		GameDriver.analytics().configDeveloperInfo(GameDriver.developerInfo());

		AppContext app = BaseSdkEntry.getEnvironment(null);
		assertEquals("A1", app.getAppId());
		assertEquals("ch", app.getChannelId());
		assertEquals("9", app.getGroupId());
		List<EventRecord> events = GameDriver.storedEvents();
		// The first stored event is key 53, and its isUserNew is the developer info's string "1"
		// stored as the integer 1.
		assertEquals("53", events.get(0).key);
		assertEquals(1, events.get(0).attributes.get("isUserNew"));
		assertEquals("p1", BFAnalyticsEvent.UserInfo.sharedUserInfo().userName);
		assertTrue(prefs.getAll().isEmpty());
		assertFalse(cached[0].exists() || cached[1].exists());

		// Any other id leaves the cache alone.
		cached = cache("0123456789abcdef0123456789abcdef");
		// Calling the callback directly with another id tests the keep branch without starting the
		// SDK again.
		new TalkingDataBF.MyObtainDeviceidCallback().onReceived("0123456789abcdef0123456789abcdef");
		assertFalse(prefs.getAll().isEmpty());
		assertTrue(cached[0].exists() && cached[1].exists());
	}

	/**
	 * Writes the id under the deviceid key of the preference file and into .tidbf both at the
	 * storage root and in its tmp folder. It returns the two files so callers can check whether
	 * they still exist.
	 */
	private static File[] cache(String deviceId) throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("pref.deviceid.key.bf", Context.MODE_PRIVATE).edit()
				.putString("deviceid", deviceId).commit();
		File root = Environment.getExternalStorageDirectory();
		File[] files = { new File(root, ".tidbf"), new File(root, "tmp/.tidbf") };
		for (File file : files) {
			// For the tmp file this creates the folder; for the root file the folder already
			// exists and nothing changes.
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(deviceId.getBytes("UTF-8"));
			out.close();
		}
		return files;
	}
}
