/*
 * Robolectric test that checks each resume and pause of the launcher records a page in the stored
 * session. Each page has a name, the page before it, and a duration at least as long as the time
 * slept.
 */
package com.bf.prettysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bf.HTShuangKou.GT.MainActivity;
import com.renvanex.base.core.PageRecord;
import com.renvanex.base.core.SessionRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Test
	public void theLaunchersResumeAndPauseRecordItsPages() throws Exception {
		ActivityController<MainActivity> launcher = GameDriver.launch();
		GameDriver.analytics().configDeveloperInfo(GameDriver.developerInfo());
		// The sleeps give each page at least 20 ms, the floor that the duration check expects.
		Thread.sleep(20);
		launcher.pause().resume();
		Thread.sleep(20);
		launcher.pause();

		List<SessionRecord> sessions = GameDriver.storedSessions();
		assertEquals(1, sessions.size());
		List<PageRecord> pages = sessions.get(0).pages;
		assertEquals(2, pages.size());
		assertEquals("MainActivity", pages.get(0).name);
		assertEquals("", pages.get(0).refer);
		assertEquals("MainActivity", pages.get(1).refer);
		assertTrue(pages.get(0).duration >= 20 && pages.get(1).duration >= 20);
	}
}
