/*
 * Robolectric tests of PluginWrapper. The first checks that the launcher's plug-in is created once
 * and shared, that an unknown class gives null, and that lifecycle calls reach the SDK's log in
 * order. The second checks that runOnMainThread posts from another thread instead of running at
 * once, and that runOnGLThread runs on a thread named GLThread.
 */
package com.bf.prettysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bf.HTShuangKou.GT.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PluginWrapperTest {

	@Test
	public void hostsThePluginsOfTheLauncher() {
		ActivityController<MainActivity> launcher = GameDriver.launch();
		Object plugin = PluginWrapper.getPlugin("com.bf.prettysdk.TalkingDataBF");
		assertTrue(plugin instanceof TalkingDataBF);
		assertSame(plugin, GameDriver.analytics());
		// getPlugin logs the failure and returns null, and stores nothing for that name, so each
		// later call tries to create it again.
		assertNull(PluginWrapper.getPlugin("com.bf.prettysdk.NoSuchPlugin"));

		launcher.pause().resume();
		List<String> lifecycle = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BaseSdk")) {
			lifecycle.add(item.msg);
		}
		// The launch's resume comes first, then the controller's pause and resume.
		assertEquals("[on resume, on pause, on resume]", lifecycle.toString());
	}

	@Test
	public void runsTasksOnTheMainAndGLThreads() throws Exception {
		final String[] threads = new String[2];
		final CountDownLatch gl = new CountDownLatch(1);
		Thread game = new Thread(new Runnable() {
			public void run() {
				PluginWrapper.runOnMainThread(new Runnable() {
					public void run() {
						threads[0] = Thread.currentThread().getName();
					}
				});
				PluginWrapper.runOnGLThread(new Runnable() {
					public void run() {
						threads[1] = Thread.currentThread().getName();
						gl.countDown();
					}
				});
			}
		});
		game.start();
		game.join();
		// Called from another thread, runOnMainThread only posts, so nothing has run until the
		// main looper is idled.
		assertNull(threads[0]);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Looper.getMainLooper().getThread().getName(), threads[0]);
		// The GL thread runs on its own, so a latch waits up to 5 seconds instead of idling a
		// looper.
		assertTrue(gl.await(5, TimeUnit.SECONDS));
		assertEquals("GLThread", threads[1]);
	}
}
