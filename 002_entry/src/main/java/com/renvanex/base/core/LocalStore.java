/*
 * Holds one database handle, opened lazily and shared by every static method. open, through init
 * or insertException, must run before the other inserts, updates, loads and deletes, which use db
 * directly. Records are written as they happen. loadSessions and loadExceptions gather them into
 * PackedData bodies and collect comma-joined row ids, which delete later takes to remove what was
 * reported. init also schedules the given task on a main-looper Handler, replacing the task of any
 * earlier init.
 */
package com.renvanex.base.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.renvanex.base.entry.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The SQLite store of sessions, pages, events and exceptions (tables 0 to 3) until they are
 * reported. Once it is open, the startup task runs on the main thread and then again every
 * REPORT_INTERVAL until it is cancelled.
 */
public class LocalStore {

	/**
	 * One minute in milliseconds: the gap between runs of the task.
	 */
	static final long REPORT_INTERVAL = 60 * 1000L;
	/**
	 * The index into this array is the table number that delete takes, so 1 means page and 2 means
	 * event.
	 */
	private static final String[] TABLES = { "session", "page", "event", "exception" };

	/**
	 * Null until open runs; every method here except insertException and init assumes it is set.
	 */
	private static SQLiteDatabase db;
	private static Handler handler;
	private static Runnable remoteTask;

	/**
	 * Creates the four tables at schema version 1. onUpgrade does nothing, so raising the version
	 * alone leaves the tables as they are.
	 */
	private static class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			super(context, "base_sdk.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE session (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT,"
					+ " start_time INTEGER, duration INTEGER, interval INTEGER, type INTEGER, device_status INTEGER)");
			db.execSQL("CREATE TABLE page (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT, name TEXT,"
					+ " start_time INTEGER, duration INTEGER, refer TEXT, elapsed_time INTEGER)");
			db.execSQL("CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, session_id TEXT, key TEXT,"
					+ " event TEXT, attributes TEXT, time INTEGER)");
			db.execSQL("CREATE TABLE exception (_id INTEGER PRIMARY KEY AUTOINCREMENT, version_code TEXT,"
					+ " time INTEGER, data BLOB)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	/**
	 * Synchronized so that a crash-time insert and init build at most one helper between them. The
	 * application context is passed so that an activity is not held by the static field.
	 */
	private static synchronized SQLiteDatabase open(Context context) {
		if (db == null) {
			db = new Helper(context.getApplicationContext()).getWritableDatabase();
		}
		return db;
	}

	public static void init(Context context, final Runnable task) {
		open(context);
		// Removes the pending run of an earlier init before remoteTask is replaced, so repeated
		// init calls do not stack loops.
		cancelRemoteTask();
		handler = new Handler(Looper.getMainLooper());
		remoteTask = new Runnable() {
			@Override
			public void run() {
				// Posted first, so that the task itself can cancel the next run.
				handler.postDelayed(this, REPORT_INTERVAL);
				task.run();
			}
		};
		// The first run is posted, not called, so it happens after init returns, on a later turn
		// of the main looper.
		handler.post(remoteTask);
	}

	public static void cancelRemoteTask() {
		if (handler != null) {
			handler.removeCallbacks(remoteTask);
		}
	}

	public static void insertSession(SessionRecord record) {
		// insert returns the new row id, or -1 on failure. The id is kept so that update can find
		// the row later.
		record.id = db.insert(TABLES[0], null, values(record));
	}

	public static void updateSession(SessionRecord record) {
		// Rewrites every column of the row with this id. A record never inserted has id 0, which
		// no AUTOINCREMENT row has, so nothing changes.
		db.update(TABLES[0], values(record), "_id = ?", new String[] { String.valueOf(record.id) });
	}

	public static void insertPage(PageRecord record) {
		record.id = db.insert(TABLES[1], null, values(record));
	}

	public static void updatePage(PageRecord record) {
		db.update(TABLES[1], values(record), "_id = ?", new String[] { String.valueOf(record.id) });
	}

	public static void insertEvent(EventRecord record) {
		ContentValues values = new ContentValues();
		values.put("session_id", record.sessionId);
		values.put("key", record.key);
		values.put("event", record.event);
		// Attributes are stored as JSON text and parsed back by toMap; null attributes stay a null
		// column.
		values.put("attributes", record.attributes == null ? null : new JSONObject(record.attributes).toString());
		values.put("time", record.time);
		record.id = db.insert(TABLES[2], null, values);
	}

	/** Opens the store itself, as a crash can come before init. */
	public static void insertException(Context context, ExceptionRecord record) {
		ContentValues values = new ContentValues();
		values.put("version_code", record.versionCode);
		values.put("time", record.time);
		values.put("data", record.data);
		record.id = open(context).insert(TABLES[3], null, values);
	}

	/** Every stored session with its pages and events; null when there is none. */
	public static PackedData loadSessions(AppContext appContext, DeviceInfo deviceInfo) {
		PackedData data = null;
		// Rows are read in _id order. Column indexes follow the CREATE TABLE order, with _id at 0.
		Cursor cursor = db.query(TABLES[0], null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			SessionRecord session = new SessionRecord();
			session.id = cursor.getLong(0);
			session.sessionId = cursor.getString(1);
			session.startTime = cursor.getLong(2);
			session.duration = cursor.getLong(3);
			session.interval = cursor.getLong(4);
			session.type = cursor.getInt(5);
			session.deviceStatus = cursor.getInt(6);
			// Pages and events are attached only through a session row with the same session_id;
			// rows whose session has no row are not loaded.
			session.pageIds = loadPages(session.sessionId, session.pages);
			session.eventIds = loadEvents(session.sessionId, session.events);
			if (data == null) {
				// The body is made only once a first row exists. This way an empty load does not
				// clear PackedData's new-day flag, which the constructor consumes.
				data = new PackedData(appContext, deviceInfo);
			}
			// Type 2 marks a session item.
			data.add(2, session);
		}
		cursor.close();
		return data;
	}

	private static String loadPages(String sessionId, List<PageRecord> pages) {
		StringBuilder ids = new StringBuilder();
		// A page is reported once it has ended: the live page's row stays until its duration is known.
		Cursor cursor = db.query(TABLES[1], null, "session_id = ? AND duration > 0", new String[] { sessionId },
				null, null, "_id");
		while (cursor.moveToNext()) {
			PageRecord page = new PageRecord();
			page.id = cursor.getLong(0);
			page.sessionId = cursor.getString(1);
			page.name = cursor.getString(2);
			page.startTime = cursor.getLong(3);
			page.duration = cursor.getInt(4);
			page.refer = cursor.getString(5);
			page.elapsedTime = cursor.getLong(6);
			pages.add(page);
			// Builds the id list for delete; rows 4, 7 and 9 give "4,7,9", with no leading comma.
			ids.append(ids.length() == 0 ? "" : ",").append(page.id);
		}
		cursor.close();
		return ids.toString();
	}

	private static String loadEvents(String sessionId, List<EventRecord> events) {
		StringBuilder ids = new StringBuilder();
		Cursor cursor = db.query(TABLES[2], null, "session_id = ?", new String[] { sessionId }, null, null, "_id");
		while (cursor.moveToNext()) {
			EventRecord event = new EventRecord();
			event.id = cursor.getLong(0);
			event.sessionId = cursor.getString(1);
			event.key = cursor.getString(2);
			event.event = cursor.getString(3);
			// A null or malformed attributes column gives an empty map, not null.
			event.attributes = toMap(cursor.getString(4));
			event.time = cursor.getLong(5);
			events.add(event);
			ids.append(ids.length() == 0 ? "" : ",").append(event.id);
		}
		cursor.close();
		return ids.toString();
	}

	/** Every stored exception; null when there is none. */
	public static PackedData loadExceptions(AppContext appContext, DeviceInfo deviceInfo) {
		PackedData data = null;
		Cursor cursor = db.query(TABLES[3], null, null, null, null, null, "_id");
		while (cursor.moveToNext()) {
			ExceptionRecord record = new ExceptionRecord();
			record.id = cursor.getLong(0);
			record.versionCode = cursor.getString(1);
			record.time = cursor.getLong(2);
			record.data = cursor.getBlob(3);
			if (data == null) {
				data = new PackedData(appContext, deviceInfo);
			}
			// Type 3 marks an exception item.
			data.add(3, record);
		}
		cursor.close();
		return data;
	}

	/** Deletes the rows of one table whose ids are listed, joined by commas. */
	public static void delete(int table, String ids) {
		// An empty list would make an empty IN clause, so nothing is deleted.
		if (TextUtils.isEmpty(ids)) {
			return;
		}
		// One placeholder per id keeps the ids as bound arguments; for "4,7,9" the clause becomes
		// _id IN (?,?,?).
		String[] args = ids.split(",");
		StringBuilder marks = new StringBuilder("?");
		for (int i = 1; i < args.length; i++) {
			marks.append(",?");
		}
		db.delete(TABLES[table], "_id IN (" + marks + ")", args);
	}

	private static ContentValues values(SessionRecord record) {
		ContentValues values = new ContentValues();
		values.put("session_id", record.sessionId);
		values.put("start_time", record.startTime);
		values.put("duration", record.duration);
		values.put("interval", record.interval);
		values.put("type", record.type);
		values.put("device_status", record.deviceStatus);
		return values;
	}

	private static ContentValues values(PageRecord record) {
		ContentValues values = new ContentValues();
		values.put("session_id", record.sessionId);
		values.put("name", record.name);
		values.put("start_time", record.startTime);
		values.put("duration", record.duration);
		values.put("refer", record.refer);
		values.put("elapsed_time", record.elapsedTime);
		return values;
	}

	private static Map<String, Object> toMap(String json) {
		Map<String, Object> map = new HashMap<String, Object>();
		try {
			// A null column parses as an empty object.
			JSONObject object = new JSONObject(json == null ? "{}" : json);
			Iterator<String> keys = object.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				// JSON nulls become Java null rather than the JSONObject.NULL marker, so
				// PackWriter packs them as nil.
				map.put(key, object.isNull(key) ? null : object.get(key));
			}
		} catch (JSONException e) {
			// Malformed text fails in the constructor and leaves the map empty.
			e.printStackTrace();
		}
		return map;
	}
}
