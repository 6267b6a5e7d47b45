/*
 * Robolectric test against a local test back end. After it configures the analytics plug-in and
 * starts a game, it waits for the server address, device detail, activation and event lines, and
 * checks that sent events leave the store. It then makes uploads fail with status 500. It checks
 * that the new event stays stored and that only one refused upload arrives.
 */
package com.bf.prettysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.renvanex.base.core.EventRecord;
import com.renvanex.base.util.PluginPaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ReportsTest {

	@Test
	public void theStoredDataReachesTheBackEndAndStaysWhenItFails() throws Exception {
		BackendServer backend = new BackendServer();
		try {
			GameDriver.launch();
			TalkingDataBF tk = GameDriver.analytics();
			tk.configDeveloperInfo(GameDriver.developerInfo());
			tk.gameStart(GameDriver.table());
			GameDriver.await(backend, 0, "device detail");
			GameDriver.await(backend, 0, "activation");
			List<String> received = backend.received();
			assertTrue(received.get(0).startsWith("server address"));
			assertTrue(received.contains("daily launch"));
			// The launch event's JSON has isUserNew 1 from the developer info and 0 for the two
			// flags it does not set.
			assertTrue(GameDriver.await(backend, 0, "event").endsWith(" 53 launch {\"isUserNew\":1,\"isAreaNew\":0,\"isGameNew\":0}"));
			assertTrue(received.toString().matches(".*event \\S+ 15 gameBegin \\{.*\"userName\":\"p1\".*"));
			assertEquals("true", PluginPaths.getValue(RuntimeEnvironment.getApplication(), "firstLaunch"));
			// After the upload the local store holds no events.
			assertTrue(GameDriver.storedEvents().isEmpty());

			// A refused upload keeps the rows and stops the repeating report.
			backend.setUploadStatus(500);
			tk.gameTask(GameDriver.table("taskName", "collect"));
			// Counts the lines before the failing round, so await and the final size check look
			// only at what comes after.
			int sent = backend.received().size();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
			GameDriver.await(backend, sent, "upload refused");
			// Five more idle minutes give a repeating report time to fire. Exactly one new line,
			// the refusal, shows that none followed.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
			Thread.sleep(200);
			assertEquals(sent + 1, backend.received().size());
			List<EventRecord> kept = GameDriver.storedEvents();
			assertEquals(1, kept.size());
			assertEquals("17", kept.get(0).key);
		} finally {
			// The back end is stopped even when an assertion fails.
			backend.stop();
		}
	}
}
