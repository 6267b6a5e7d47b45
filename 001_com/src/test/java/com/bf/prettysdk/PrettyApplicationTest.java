/*
 * Robolectric test that names application listeners in the manifest meta-data. It checks that a
 * new PrettyApplication forwards attach, create and configuration changes to the listeners it can
 * load. It then checks that the manifest's auto plug-in starts with the launcher.
 */
package com.bf.prettysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrettyApplicationTest {

	public static class Listener implements ApplicationListener {
		/**
		 * Static so the calls made on the instance that the application creates by name can be
		 * read here.
		 */
		static final List<String> calls = new ArrayList<String>();

		public void onProxyAttachBaseContext(Context base) {
			calls.add("attach");
		}

		public void onProxyCreate() {
			calls.add("create");
		}

		public void onProxyConfigurationChanged(Configuration newConfig) {
			calls.add("configuration");
		}
	}

	@Test
	public void forwardsToTheNamedListenersAndHandsOnTheAutoPlugins() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof PrettyApplication);
		// The comma-separated list starts with a name that cannot load, so the test also checks it
		// is passed over while the next name still gets every call.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
				.putString("PRETTY_APPLICATION_PROXY_NAME", "NoSuchListener,PrettyApplicationTest$Listener");

		PrettyApplication proxied = new PrettyApplication();
		proxied.attachBaseContext(app);
		proxied.onCreate();
		proxied.onConfigurationChanged(new Configuration());
		assertEquals(Arrays.asList("attach", "create", "configuration"), Listener.calls);

		// The manifest's auto plug-in starts with the launcher and hears its resume.
		GameDriver.launch();
		// The first BaseSdk log line is the launch's resume, so the plug-in was created in time to
		// hear it.
		assertEquals("on resume", ShadowLog.getLogsForTag("BaseSdk").get(0).msg);
	}
}
