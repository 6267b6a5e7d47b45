/*
 * Robolectric test that plays a run of game calls through the analytics plug-in and checks the
 * single stored session. It checks the order of event keys and the attributes each event carries:
 * failure reasons, new-player flags, currency counts, custom values and user fields. Idling the
 * main looper for a day lets timers on the main thread fire.
 */
package com.bf.prettysdk;

import static com.bf.prettysdk.GameDriver.table;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvanex.base.core.EventRecord;
import com.renvanex.base.core.SessionRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameEventsTest {

	@Test
	public void eachGameEventIsStoredUnderTheSessionWithTheUserFields() {
		GameDriver.launch();
		TalkingDataBF tk = GameDriver.analytics();
		Hashtable<String, String> developerInfo = GameDriver.developerInfo();
		// This flag is added to the shared developer info before it is configured. The launch
		// event, at index 0, is read for it below.
		developerInfo.put("isAreaNew", "1");
		tk.configDeveloperInfo(developerInfo);
		tk.onRegister(table());
		// A failed login (type -1) is expected to store event 4 with failReason under the key
		// reason, read at index 2.
		tk.onLogin(table("type", "-1", "failReason", "timeout"));
		// This idle comes before any successful login, so it adds no 54 event.
		endTheDay();
		tk.onLogin(table("type", "0", "isGameNew", "1"));
		tk.onLogout(table());
		tk.onRecharge(table("payPrice", "6", "orderId", "o1"));
		tk.onGetItem(table("itemName", "sword", "itemNum", "1"));
		tk.onConsumeItem(table("itemName", "elixir", "itemNum", "2"));
		// The signs flip in the stored consume attribute: getting -30 is expected as 30, and
		// consuming 50 as -50.
		tk.onGetCurrency(table("num", "-30"));
		tk.onConsumeCurrency(table("num", "50"));
		// Event 900 is expected to hold the second table's entries next to the first table's
		// value.
		tk.setCustomEvent(table("eventId", "900", "eventLabel", "tutorial", "value", "done"), table("step", "3"));
		tk.gameLevel(table("level", "1-1", "isSuccess", "1"));
		tk.gameTask(table("taskName", "collect"));
		tk.updateUserInfo(table("userLev", "13"));
		tk.gameStart(table());
		endTheDay();

		List<SessionRecord> sessions = GameDriver.storedSessions();
		// Every call lands in one session, even though a day passes in between.
		assertEquals(1, sessions.size());
		List<String> keys = new ArrayList<String>();
		for (EventRecord event : sessions.get(0).events) {
			keys.add(event.key);
		}
		// Only the successful login schedules the end-of-day report (54).
		assertEquals("[53, 6, 4, 4, 55, 14, 21, 61, 62, 62, 900, 22, 17, 15, 54]", keys.toString());
		List<EventRecord> events = sessions.get(0).events;
		// The launch takes each flag from its own key: isUserNew 1, no isGameNew, isAreaNew 1.
		assertEquals(0, events.get(0).attributes.get("isGameNew"));
		assertEquals(1, events.get(0).attributes.get("isAreaNew"));
		assertEquals("timeout", events.get(2).attributes.get("reason"));
		assertEquals(1, events.get(3).attributes.get("isGameNew"));
		assertEquals(30, events.get(8).attributes.get("consume"));
		assertEquals(-50, events.get(9).attributes.get("consume"));
		assertEquals("done", events.get(10).attributes.get("value"));
		assertEquals("3", events.get(10).attributes.get("step"));
		assertEquals("p1", events.get(13).attributes.get("userName"));
		assertEquals(13, events.get(13).attributes.get("userLev"));
		assertEquals(42, events.get(13).attributes.get("userId"));
	}

	private static void endTheDay() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(1));
	}
}
