/*
 * Test helpers shared by the Robolectric tests. They launch the launcher activity, fetch the
 * analytics plug-in that PluginWrapper created, build the string tables the plug-in's methods
 * take, and read the sessions and events held in the SDK's local store. await polls a test back
 * end while it runs the main looper, so results posted to the main thread keep moving.
 */
package com.bf.prettysdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import backend.BackendServer;

import com.bf.HTShuangKou.GT.MainActivity;
import com.renvanex.base.core.DataItem;
import com.renvanex.base.core.DeviceInfo;
import com.renvanex.base.core.EventRecord;
import com.renvanex.base.core.LocalStore;
import com.renvanex.base.core.PackedData;
import com.renvanex.base.core.SessionRecord;
import com.renvanex.base.entry.BaseSdkEntry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** Does the game's part in the tests: starts the app's launcher and reads what the SDK stored. */
public class GameDriver {

	public static ActivityController<MainActivity> launch() {
		// setup drives create, start and resume, so PluginWrapper.init has created the auto
		// plug-ins before any caller asks for them.
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	public static TalkingDataBF analytics() {
		return (TalkingDataBF) PluginWrapper.getPlugin("com.bf.prettysdk.TalkingDataBF");
	}

	public static Hashtable<String, String> developerInfo() {
		return table("appId", "A1", "channelName", "ch", "areaId", "9", "userName", "p1", "userId", "42", "isUserNew", "1");
	}

	/**
	 * Pairs alternate key and value: table("a", "1", "b", "2") gives {a=1, b=2}. An odd count
	 * throws ArrayIndexOutOfBoundsException when it reads the value for the last key.
	 */
	public static Hashtable<String, String> table(String... pairs) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			table.put(pairs[i], pairs[i + 1]);
		}
		return table;
	}

	public static List<SessionRecord> storedSessions() {
		List<SessionRecord> sessions = new ArrayList<SessionRecord>();
		PackedData data = LocalStore.loadSessions(BaseSdkEntry.getEnvironment(null),
				new DeviceInfo(RuntimeEnvironment.getApplication()));
		// A null load counts as no stored sessions, giving an empty list.
		for (DataItem item : data == null ? new ArrayList<DataItem>() : data.getItems()) {
			sessions.add((SessionRecord) item.value);
		}
		return sessions;
	}

	public static List<EventRecord> storedEvents() {
		List<EventRecord> events = new ArrayList<EventRecord>();
		for (SessionRecord session : storedSessions()) {
			// Events come out in session order, and within each session in the order that session
			// holds them.
			events.addAll(session.events);
		}
		return events;
	}

	/** Runs the main thread until a line from the given one on starts with the prefix. */
	public static String await(BackendServer backend, int from, String prefix) throws InterruptedException {
		// At most 200 rounds with a 50 ms sleep each, so about 10 seconds pass before the
		// assertion fails.
		for (int i = 0; i < 200; i++) {
			// Idling runs the tasks queued on the main looper, so observers that ActionSupport
			// posts there can run and send more requests.
			shadowOf(Looper.getMainLooper()).idle();
			List<String> lines = backend.received();
			// Only lines from index from onward are searched. Math.min stops an index past the end
			// from throwing: with from 5 and 3 lines, nothing is searched.
			for (String line : lines.subList(Math.min(from, lines.size()), lines.size())) {
				if (line.startsWith(prefix)) {
					return line;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("the back end got no " + prefix + " in " + backend.received());
	}
}
