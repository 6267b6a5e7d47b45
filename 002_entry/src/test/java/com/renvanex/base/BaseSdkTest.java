/*
 * Exercises the SDK entry points against a test backend. After init, two getDeviceId calls must
 * give the same 32-hex-digit id, and Information must repeat that id with the app's version name.
 * Loading a plug-in with no local jar must fail with code 0 and produce a backend line naming the
 * plug-in, version 0 and the device id. The backend is stopped in finally so that a failed
 * assertion does not leave it running.
 */
package com.renvanex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import backend.BackendServer;

import com.bf.prettysdk.GameDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseSdkTest {

	@Test
	public void theBaseSdkGivesTheDeviceIdInformationAndPlugins() throws Exception {
		BackendServer backend = new BackendServer();
		try {
			Activity activity = GameDriver.launch().get();
			BaseSdk.init(activity, "A1", "ch", "9");
			final String[] ids = new String[2];
			for (int i = 0; i < 2; i++) {
				final int call = i;
				BaseSdk.getDeviceId(activity, new ObtainDeviceidCallback() {
					public void onReceived(String deviceId) {
						ids[call] = deviceId;
					}
				});
			}
			// Reading ids here relies on both callbacks having run before getDeviceId returned.
			assertTrue(ids[0].matches("[0-9a-f]{32}"));
			assertEquals(ids[0], ids[1]);

			Information information = BaseSdk.getInformation(activity);
			assertEquals(ids[0], information.getData("deviceId"));
			assertEquals("1.0", information.getData("appVersionName"));

			final String[] failure = new String[1];
			BaseSdk.loadPlugin(activity, "com.example.Share", new OnLoadPluginListener() {
				public void onSuccess(Class pluginClass, int version) {
				}

				public void onFailure(int code, String message) {
					failure[0] = code + " " + message;
				}
			});
			assertEquals("0 no local plugin com.example.Share", failure[0]);
			// The expected line carries the plug-in name, version 0 and the device id as a JSON
			// array.
			assertEquals("plugin load [\"com.example.Share\",0,\"" + ids[0] + "\"]", GameDriver.await(backend, 0, "plugin load"));
		} finally {
			backend.stop();
		}
	}
}
