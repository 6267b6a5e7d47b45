/*
 * Robolectric test that loads the native library at the game.native system property and sends
 * login and update results through UserWrapper and UpdateWrapper. It captures System.out and waits
 * for five printed lines. Each expected line names GLThread, the sender's class in slash form, the
 * numeric code and the table.
 */
package com.bf.prettysdk;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class NativeResultsTest {

	/**
	 * Stub senders; only their class names reach the printed lines.
	 */
	static class Login implements InterfaceUser {
		public void pluginLogin(Hashtable<String, String> paramInfo) {
		}

		public boolean isLoggedIn() {
			return true;
		}

		public void logout() {
		}
	}

	static class Update implements InterfaceUpdate {
		public void checkUpdate(Hashtable<String, String> paramInfo) {
		}
	}

	@Test
	public void resultsReachTheNativeSideOnTheGLThread() throws Exception {
		System.load(System.getProperty("game.native"));
		PrintStream console = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			UserWrapper.onLoginResult(new Login(), UserWrapper.LOGINRESULT_CANCEL, GameDriver.table("uid", "7"));
			UpdateWrapper.onCheckResult(new Update(), UpdateWrapper.CHECKRESULT_FAIL, GameDriver.table("v", "2"));
			UpdateWrapper.onButtonClick(new Update(), UpdateWrapper.CLICKRESULT_CANCEL);
			UpdateWrapper.onUpdateProgress(new Update(), 75);
			UpdateWrapper.onUpdateResult(new Update(), UpdateWrapper.UPDATERESULT_FAIL);
			// Polls up to 100 times at 50 ms, about 5 seconds, until five lines have arrived,
			// since the lines are printed on GLThread and not on this thread.
			for (int i = 0; i < 100 && printed.toString("UTF-8").split("\n").length < 5; i++) {
				Thread.sleep(50);
			}
		} finally {
			// System.out is restored even when a call throws, so later tests print to the console
			// again.
			System.setOut(console);
		}
		assertEquals("[game] onLoginResult on GLThread: com/bf/prettysdk/NativeResultsTest$Login 2 {uid=7}\n"
				+ "[game] onCheckResult on GLThread: com/bf/prettysdk/NativeResultsTest$Update 2 {v=2}\n"
				+ "[game] onButtonClick on GLThread: com/bf/prettysdk/NativeResultsTest$Update 1\n"
				+ "[game] onUpdateProgress on GLThread: com/bf/prettysdk/NativeResultsTest$Update 75\n"
				+ "[game] onUpdateResult on GLThread: com/bf/prettysdk/NativeResultsTest$Update 1\n",
				printed.toString("UTF-8"));
	}
}
