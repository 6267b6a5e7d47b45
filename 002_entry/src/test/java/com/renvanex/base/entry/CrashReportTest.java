/*
 * Calls the crash handler's private handleException through reflection so that the test process
 * survives, then reads the stored report back from LocalStore. It then starts a BaseSdkEntry
 * against a test backend and waits for the exception and device detail reports. After that, the
 * exception table must be empty.
 */
package com.renvanex.base.entry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendServer;

import com.bf.prettysdk.GameDriver;
import com.renvanex.base.core.DataItem;
import com.renvanex.base.core.DeviceInfo;
import com.renvanex.base.core.ExceptionRecord;
import com.renvanex.base.core.LocalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Test
	public void aCrashIsStoredAndSentAtTheNextStart() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		AppContext app = new AppContext(context);
		CrashHandler.getInstance(context).setAppContext(app);
		// uncaughtException itself ends the process after handling it.
		Method handle = CrashHandler.class.getDeclaredMethod("handleException", Throwable.class);
		handle.setAccessible(true);
		handle.invoke(CrashHandler.getInstance(context), new IllegalStateException("boom"));

		// loadExceptions uses db directly, so the handler's store insert must already have opened
		// the database.
		DataItem stored = LocalStore.loadExceptions(app, new DeviceInfo(context)).getItems().get(0);
		String report = new String(((ExceptionRecord) stored.value).data, "UTF-8");
		// Robolectric's own field on Build stops the Build fields, so the report here is the trace.
		assertTrue(report.startsWith("java.lang.IllegalStateException: boom\n\tat "));

		BackendServer backend = new BackendServer();
		try {
			new BaseSdkEntry().init(context, "1", "0", "0", "1", "A1", "ch", "9");
			// The backend must log the exception with the report's first line.
			assertEquals("exception 1 java.lang.IllegalStateException: boom", GameDriver.await(backend, 0, "exception"));
			GameDriver.await(backend, 0, "device detail");
			// loadExceptions returns null on an empty table, so null means the sent row was
			// deleted.
			assertNull(LocalStore.loadExceptions(app, new DeviceInfo(context)));
		} finally {
			backend.stop();
		}
	}
}
