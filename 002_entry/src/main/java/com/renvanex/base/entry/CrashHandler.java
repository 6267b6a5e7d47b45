/*
 * Installs itself as the process-wide handler for uncaught exceptions on the first getInstance
 * call, keeping the handler it replaced. On a crash it shows a toast on a helper thread and writes
 * the Build fields and the full stack trace into a text report. It hands that report to
 * ExceptionSender as an ExceptionRecord and ends the process after three seconds. setAppContext
 * must be called before a crash, because the report reads the app's version code.
 */
package com.renvanex.base.entry;

import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.widget.Toast;

import com.renvanex.base.core.ExceptionRecord;
import com.renvanex.base.core.ExceptionSender;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CrashHandler implements Runnable, Thread.UncaughtExceptionHandler {
	
	/**
	 * Later getInstance calls return this first instance and ignore their context argument.
	 */
	private static CrashHandler instance;
	private AppContext appContext;
	private Context context;
	private Map deviceInfoMap;
	private Thread.UncaughtExceptionHandler defaultHandler;
	
	private CrashHandler(Context context) {
		this.context = context;
		deviceInfoMap = new HashMap();
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	public static CrashHandler getInstance(Context context) {
		if (instance == null) {
			instance = new CrashHandler(context);
		}
		return instance;
	}
	
	private boolean handleException(Throwable throwable) {
		if (throwable == null) {
			return false;
		}
		new Thread(this).start();
		collectBuildFields(context, deviceInfoMap);
		writeCrashReport(throwable);
		return true;
	}
	
	private void writeCrashReport(Throwable throwable) {
		try {
			StringBuffer sb = new StringBuffer();
			Iterator iterator = deviceInfoMap.entrySet().iterator();
			Map.Entry entry;
			String key, value;
			while (iterator.hasNext()) {
				entry = (Map.Entry) iterator.next();
				key = (String) entry.getKey();
				value = (String) entry.getValue();
				sb.append(key + "=" + value + "\n");
			}
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			throwable.printStackTrace(printWriter);
			for (Throwable cause = throwable.getCause(); cause != null; cause = cause.getCause()) {
				cause.printStackTrace(printWriter);
			}
			printWriter.close();
			sb.append(stringWriter.toString());
			
			ExceptionRecord exceptionRecord = new ExceptionRecord();
			exceptionRecord.versionCode = appContext.getVerCode();
			exceptionRecord.time = System.currentTimeMillis();
			// If appContext was never set, the null access is caught and no report is sent.
			exceptionRecord.data = sb.toString().getBytes("UTF-8");
			new ExceptionSender(context).send(exceptionRecord);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void collectBuildFields(Context context, Map register) {
		try {
			// Reflection over Build's declared fields; an exception stops the loop, and the
			// entries gathered so far are kept.
			Field fields[] = Build.class.getDeclaredFields();
			for (Field field : fields) {
				field.setAccessible(true);
				// A field whose value is null is recorded as "null".
				register.put(field.getName(), String.valueOf(field.get(null)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setAppContext(AppContext appContext) {
		this.appContext = appContext;
	}

	@Override
	public void run() {
		try {
			if (context != null) {
                // Toast needs a Looper, which a plain thread lacks; loop then keeps this thread
                // running until the process is killed.
                Looper.prepare();
                Toast.makeText(context, "出问题啦！程序即将退出。", Toast.LENGTH_LONG).show();
                Looper.loop();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		throwable.printStackTrace();
		// handleException returns false only for a null throwable, and only then does the earlier
		// default handler, if there is one, receive the crash.
		if (!handleException(throwable) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		} else {
			try {
				// Gives the toast time to show before the process is killed.
				Thread.sleep(3000L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(1);
		}
	}
}
