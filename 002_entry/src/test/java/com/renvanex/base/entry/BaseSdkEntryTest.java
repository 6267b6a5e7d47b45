/*
 * Drives one BaseSdkEntry through resume and pause, moving its times back instead of waiting. A
 * pause shorter than 30 seconds keeps the same session. A longer pause starts a new session whose
 * interval is at least the 60 seconds the first start was moved back. Both sessions end up stored.
 */
package com.renvanex.base.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.bf.prettysdk.GameDriver;
import com.renvanex.base.core.SessionRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseSdkEntryTest {

	@Test
	public void onlyMoreThanThirtySecondsAwayStartsANewSession() {
		Activity activity = GameDriver.launch().get();
		BaseSdkEntry entry = new BaseSdkEntry();
		entry.init(RuntimeEnvironment.getApplication(), "1", "0", "0", "1", "A1", "ch", "9");
		entry.onResume(activity);
		SessionRecord first = entry.sessionRecord;
		// Moving the start 60 s back makes the session older than 30 s without waiting.
		first.startTime -= 60000L;

		// A session older than 30 s goes on after a short pause.
		entry.onPause(activity);
		entry.onResume(activity);
		assertEquals(first, entry.sessionRecord);

		entry.onPause(activity);
		// Setting the last activity 31 s back crosses the 30 s limit.
		entry.lastActiveTime -= 31000L;
		entry.onResume(activity);
		assertNotEquals(first.sessionId, entry.sessionRecord.sessionId);
		assertTrue(entry.sessionRecord.interval >= 60000L);

		List<SessionRecord> stored = GameDriver.storedSessions();
		assertEquals(2, stored.size());
		// The expected 29 matches the 60 s the start was moved back, less the 31 s taken from the
		// last active time.
		assertEquals(29L, stored.get(0).duration);
		assertEquals(entry.sessionRecord.sessionId, stored.get(1).sessionId);
	}
}
