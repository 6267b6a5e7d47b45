package com.renvanex.base.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.renvanex.base.core.PackWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * A request to the back end: its params, packed as one MessagePack array, are posted to its path.
 * Requests go one at a time, in order, on the SDK's worker thread; the observers hear the outcome
 * on the main thread, so one added right after execute hears it too.
 */
public class ActionSupport {

	/**
	 * One thread, so requests run one at a time in submission order. Daemon, so it does not keep
	 * the JVM alive.
	 */
	private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "BaseSdkWorker");
			thread.setDaemon(true);
			return thread;
		}
	});

	protected final Context context;
	private final String path;
	/**
	 * Empty by default, so an action without buildParams posts an empty array.
	 */
	private Object[] params = new Object[0];
	private final List<CallbackBase> observers = new ArrayList<CallbackBase>();

	ActionSupport(Context context, String path) {
		// Holds the application context, so a pending request does not hold an activity.
		this.context = context.getApplicationContext();
		this.path = path;
	}

	public void buildParams(Object... params) {
		this.params = params;
	}

	public void addObserver(CallbackBase observer) {
		observers.add(observer);
	}

	public void execute() {
		// Resolved on the calling thread at execute time. A null address makes "null" plus the
		// path, which fails as a URL and is reported as -1.
		final String address = getAddress() + path;
		// The outcome is posted to the main looper, which is why observers added after execute
		// returns still hear it.
		final Handler handler = new Handler(Looper.getMainLooper());
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// Stays -1 when no status came back, for example when the connection failed.
				int code = -1;
				String message;
				byte[] answer = null;
				try {
					PackWriter out = new PackWriter();
					out.writeHeader(params.length);
					for (Object param : params) {
						out.write(param);
					}
					HttpURLConnection connection = HttpHelper.open(address);
					OutputStream body = connection.getOutputStream();
					body.write(out.toByteArray());
					body.close();
					code = connection.getResponseCode();
					message = connection.getResponseMessage();
					// Only a 200 body is read. Any other status goes to onError with that status
					// and its message.
					if (code == HttpURLConnection.HTTP_OK) {
						answer = readAll(connection.getInputStream());
					}
				} catch (Exception e) {
					message = e.toString();
				}
				final int finalCode = code;
				final String finalMessage = message;
				final byte[] finalAnswer = answer;
				handler.post(new Runnable() {
					@Override
					public void run() {
						deliver(finalCode, finalMessage, finalAnswer);
					}
				});
			}
		});
	}

	private void deliver(int code, String message, byte[] answer) {
		Object data = null;
		if (answer != null) {
			try {
				// Parsing runs on the main thread. An IOException becomes onError(-1, ...) for
				// every observer.
				data = onAnswer(answer);
			} catch (IOException e) {
				code = -1;
				message = e.toString();
				answer = null;
			}
		}
		// Every observer gets the same outcome, in the order they were added.
		for (CallbackBase observer : observers) {
			if (answer != null) {
				observer.onSuccess(data);
			} else {
				observer.onError(code, message);
			}
		}
	}

	/** Where the request goes, less its path. */
	protected String getAddress() {
		return HttpHelper.getReportAddress(context);
	}

	/** What the observers get from the back end's answer: here, its bytes. */
	protected Object onAnswer(byte[] answer) throws IOException {
		return answer;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// Reads in 4 KB chunks until the stream ends.
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
