/*
 * Drives the SDK. init builds the shared AppContext and DeviceInfo, registers storage and the
 * crash handler, and then asks for a device id. That id's callback starts a server address
 * request, and either outcome of that request leads to uploading device detail and stored
 * exceptions, plus activation for the Chinese locale. onResume, onPause and onEvent record
 * sessions, pages and events in LocalStore, and reportSessions uploads them. The callbacks in this
 * package write back into the package-private fields, and the static appContext is shared with
 * getEnvironment.
 */
package com.renvanex.base.entry;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.renvanex.base.BaseSdk;
import com.renvanex.base.Information;
import com.renvanex.base.ObtainDeviceidCallback;
import com.renvanex.base.OnLoadPluginListener;
import com.renvanex.base.core.DeviceIdHelper;
import com.renvanex.base.core.DeviceInfo;
import com.renvanex.base.core.EventRecord;
import com.renvanex.base.core.LocalStore;
import com.renvanex.base.core.PackedData;
import com.renvanex.base.core.PageRecord;
import com.renvanex.base.core.PluginFiles;
import com.renvanex.base.core.PluginInfo;
import com.renvanex.base.core.PluginLoader;
import com.renvanex.base.core.SessionRecord;
import com.renvanex.base.action.ActionFactory;
import com.renvanex.base.action.ActionSupport;
import com.renvanex.base.action.ConfigAction;
import com.renvanex.base.action.HttpHelper;
import com.renvanex.base.util.DeviceUtil;
import com.renvanex.base.util.PluginPaths;

import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class BaseSdkEntry {

	/**
	 * Static, so getEnvironment can return it without an instance; init replaces it whenever it
	 * runs on an entry that is not yet inited.
	 */
	static AppContext appContext;
	DeviceInfo deviceInfo;
	SessionRecord sessionRecord;
	/**
	 * Wall-clock milliseconds of the last matching onPause or of the last session split; onResume
	 * compares it with the current time to decide whether a new session begins.
	 */
	long lastActiveTime;
	PageRecord currentPage;
	/**
	 * reportingSessions is set while a session upload is in flight and is cleared by
	 * SessionReportCallback on either outcome, so a reportSessions call during that time does
	 * nothing.
	 */
	boolean inited, reportingSessions;
	Information information;
	
	/**
	 * The observer is added before execute; either callback outcome leads on to reportPendingData.
	 */
	final void requestServerAddress(Context context) {
		// Reads deviceInfo.osVersion, so this must run after init has created deviceInfo;
		// DeviceIdCallback calls it once the id is known.
		ActionSupport action = ActionFactory.create(context, 3);
		String appId = appContext.getAppId();
		String groupId = appContext.getGroupId();
		String clientType = appContext.getOsType();
		String sdkVer = appContext.getSdkVer();
		String osVer = deviceInfo.osVersion;
		action.buildParams(appId, groupId, clientType, sdkVer, osVer);
		action.addObserver(new ServerAddressCallback(this, action, context));
		action.execute();
	}

	private void reportPluginLoad(Context context, String name, int ver, String deviceId) {
		PluginLoader.init(context);
		ActionSupport action = ActionFactory.create(context, 2);
		action.buildParams(name, ver, deviceId);
		action.execute();
	}

	private void reportActivation(Context context) {
		// Reached only through reportPendingData; the literal text "null" is sent as the fifth
		// parameter.
		if (!ConfigAction.isDisabled()) {
			ActionSupport action = ActionFactory.create(context, 0);
			action.buildParams(appContext.getAppId(), appContext.getGroupId(),
					appContext.getChannelId(), deviceInfo.deviceId, "null",
					DeviceUtil.getHardwareId(context), appContext.getOsType(), Build.MODEL,
					appContext.getVerName());
			action.execute();
		}
	}
	
	private void reportDailyLaunch(Context context) {
		try {
			// Counts whole days since the epoch in UTC: 1,700,000,000,000 ms divided by 86,400,000
			// gives day 19675, so two launches on the same UTC day compare equal.
			long currentTime = System.currentTimeMillis() / (24 * 3600 * 1000);
			String lastTimeStr = PluginPaths.getValue(context, "activeAppsTime");
			// An empty or missing stored value counts as day 0, so the first launch always takes
			// the new-day branch.
			long lastTime = TextUtils.isEmpty(lastTimeStr) ? 0 : Long.parseLong(lastTimeStr);
			if (lastTime != currentTime) {
				PackedData.onNewDay(context);
				Log.i("BaseSdkEntry", "the interval more than one day for launch");
			}
			PluginPaths.putValue(context, "activeAppsTime", String.valueOf(currentTime));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** 静默上报设备信息 */
	private void reportDeviceDetail(Context context) {
		if (!ConfigAction.isDisabled()) {
			// Any stored value means the detail has been sent; DeviceDetailCallback stores it only
			// on success, so a failed report is retried on each start.
			String flag = PluginPaths.getValue(context, "firstLaunch");
			if (flag != null) {
				Log.i("BaseSdkEntry", "device detail has been reported");
			} else {
				ActionSupport action = ActionFactory.create(context, 1);
				PackedData data = new PackedData(appContext, deviceInfo);
				data.add(1, deviceInfo.getDetail());
				action.buildParams(data);
				action.addObserver(new DeviceDetailCallback(this, action, context));
				action.execute();
			}
		}
	}

	/** 上报会话 */
	final void reportSessions(Context context) {
		if (!ConfigAction.isDisabled() && !reportingSessions) {
			// A null holder leads to cancelling the remote task instead of sending a request.
			PackedData sessionHolder = LocalStore.loadSessions(appContext, deviceInfo);
			if (sessionHolder != null) {
				reportingSessions = true;
				List sessionDataList = sessionHolder.getItems();
				ActionSupport action = ActionFactory.create(context, 1);
				action.buildParams(sessionHolder);
				action.addObserver(new SessionReportCallback(this, action, sessionDataList));
				action.execute();
			} else {
				Log.w("BaseSdkEntry", "session in db is empty, cancel remote task");
				LocalStore.cancelRemoteTask();
			}
		}
	}

	private void reportExceptions(Context context) {
		if (!ConfigAction.isDisabled()) {
			// Unlike reportSessions, no in-flight flag guards this upload.
			PackedData exceptionHolder = LocalStore.loadExceptions(appContext, deviceInfo);
			if (exceptionHolder != null) {
				ActionSupport action = ActionFactory.create(context, 1);
				action.buildParams(exceptionHolder);
				action.addObserver(new ExceptionReportCallback(this, action, exceptionHolder));
				action.execute();
			} else {
				Log.w("BaseSdkEntry", "exception in db is empty");
			}
		}
	}

	private SessionRecord newSessionRecord(Context context) {
		SessionRecord session = new SessionRecord();
		session.startTime = System.currentTimeMillis();
		session.sessionId = UUID.randomUUID().toString();
		// deviceStatus is 1 when DeviceUtil.checkDeviceStatus returns true and -1 otherwise;
		// interval stays 0 unless onResume sets the gap from the previous session.
		session.deviceStatus = DeviceUtil.checkDeviceStatus(context) ? 1 : -1;
		session.type = 0;
		session.interval = 0;
		return session;
	}

	public static AppContext getEnvironment(Context context) {
		// Creates the instance lazily only if none exists and a context is given; with a null
		// context before init, it returns null.
		if (appContext == null && context != null) {
			appContext = new AppContext(context);
		}
		return appContext;
	}

	final void reportPendingData(Context context) {
		reportDeviceDetail(context);
		reportExceptions(context);
		Locale locale = BaseSdk.getServiceLocale();
		if (Locale.CHINA.equals(locale)) {
			reportActivation(context);
		}
	}

	public void getDeviceId(Context context, ObtainDeviceidCallback callback) {
		try {
			// If this throws, the error is logged and the callback is not called, so the server
			// address chain does not start.
			String deviceId = DeviceIdHelper.getDeviceId(context);
			if (callback != null) {
				callback.onReceived(deviceId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public Information getInformation(Context context) {
		try {
			// The first call builds the object, and later calls return it without refreshing, so
			// later network or version changes are not seen. It expects init to have set
			// appContext and deviceInfo; otherwise the exception is caught and null is returned.
			if (information != null) {
				return information;
			} else {
				information = new Information();
			} 
			information.putData("deviceId", DeviceIdHelper.getDeviceId(context));
			information.putData("deviceType", appContext.getOsType());
			information.putData("deviceVersionCode", deviceInfo.versionCode);
			information.putData("deviceOS", "android");
			information.putData("deviceMobile", deviceInfo.mobile);
			information.putData("deviceOsVer", deviceInfo.osVersion);
			information.putData("devicePixel", deviceInfo.pixel);
			// networkType 0 is reported as "wifi"; any other value uses networkName.
			String network = deviceInfo.networkType == 0 ? "wifi"
					: deviceInfo.networkName;
			information.putData("deviceNetwork", network);
			information.putData("deviceCarrier", deviceInfo.carrier);
			information.putData("appVersionName", appContext.getVerName());
			information.putData("appVersionCode", appContext.getVerCode());
			return information;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public void init(Context context, Object... args) {
		if (inited) {
			Log.e("BaseSdkEntry", "sdk inited, args is " + args);
			return;
		}
		Locale locale = BaseSdk.getServiceLocale();
		// config serverLocale
		HttpHelper.setServerLocale(locale);
		// The objects created below keep the application context rather than the caller's context.
		context = context.getApplicationContext();
		reportDailyLaunch(context);
		BaseConfig.init(context);
		appContext = new AppContext(context);
		// args must hold at least four elements (the three SDK version parts and the plugin
		// version), or this throws; each goes through toInt, so a non-integer becomes 0.
		appContext.setLibVer(args[0]);
		appContext.setLibSubVer(args[1]);
		appContext.setLibEndVer(args[2]);
		appContext.setPlgVer(args[3]);
		// Optional args 4 to 6 override the app, channel and group ids read from metadata, but
		// only when they are present and non-null.
		if (args.length > 4 && args[4] != null) {
			appContext.setAppId(String.valueOf(args[4]));
		}
		if (args.length > 5 && args[5] != null) {
			appContext.setChannelId(String.valueOf(args[5]));
		}
		if (args.length > 6 && args[6] != null) {
			appContext.setGroupId(String.valueOf(args[6]));
		}
		appContext.showLog();
		deviceInfo = new DeviceInfo(context);
		DeviceIdHelper.init(context, deviceInfo);
		LocalStore.init(context, new StartupTask(this, context));
		// Must follow appContext's creation, because crash reports read the version code from it.
		CrashHandler.getInstance(context).setAppContext(appContext);
		getDeviceId(context, new DeviceIdCallback(this, context));
		// Set last, so if any step above throws, a later init call runs the whole setup again.
		inited = true;
	}

	public void loadPlugin(Context context, String pluginName, OnLoadPluginListener listener) {
		try {
			PluginInfo info = PluginFiles.findLocalPlugin(context, pluginName, ".jar");
			// With no local jar, the listener hears failure and the load is reported with version
			// 0.
			if (info == null) {
				listener.onFailure(0, "no local plugin " + pluginName);
				reportPluginLoad(context, pluginName, 0, deviceInfo.deviceId);
			} else {
				// The found version is reported whether or not the class loads; an exception
				// thrown here is caught below, and the listener then gets no call.
				Class cls = PluginLoader.loadClass(context, info);
				if (cls != null) {
					listener.onSuccess(cls, (int) info.version);
				} else {
					listener.onFailure(0, "no local plugin " + pluginName);
				}
				reportPluginLoad(context, pluginName, (int)info.version, deviceInfo.deviceId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onEvent(Context context, String key, String event, Map attributes) {
		if (!ConfigAction.isDisabled()) {
			// An event before any onResume opens a session, so the event has a session id to
			// attach to.
			if (this.sessionRecord == null) {
				this.sessionRecord = newSessionRecord(context);
				LocalStore.insertSession(this.sessionRecord);
			}
			EventRecord record = new EventRecord();
			record.key = key;
			record.event = event;
			record.attributes = attributes;
			record.time = System.currentTimeMillis();
			record.sessionId = sessionRecord.sessionId;
			LocalStore.insertEvent(record);
		}
	}

	public void onPause(Activity activity) {
		if (!ConfigAction.isDisabled()) {
			// Closes only the page opened by the last onResume for the same activity class;
			// otherwise nothing is stored and lastActiveTime is left as it is.
			if (this.currentPage != null && activity.getLocalClassName().equals(this.currentPage.name)) {
				long now = System.currentTimeMillis();
				this.currentPage.duration = (int) (now - this.currentPage.startTime);
				LocalStore.updatePage(this.currentPage);
				this.lastActiveTime = now;
			} else {
				Log.e("BaseSdkEntry", "did you forget to call onResume or onPause? "
						+ activity.getLocalClassName());
			}
		}
	}

	public void onResume(Activity activity) {
		if (!ConfigAction.isDisabled()) {
			if (this.sessionRecord == null) {
				this.sessionRecord = newSessionRecord(activity);
				LocalStore.insertSession(this.sessionRecord);
			}
			long now = System.currentTimeMillis();
			// Clamps a zero or stale lastActiveTime to the session start; for a brand-new session
			// the start is about now, so no split follows.
			if (this.lastActiveTime < this.sessionRecord.startTime) {
				this.lastActiveTime = this.sessionRecord.startTime;
			}
			long duration = this.lastActiveTime - this.sessionRecord.startTime;
			// Active spans under 500 ms are stored as -1000 ms, which becomes -1 after the
			// division by 1000 below.
			duration = duration < 500L ? -1000L : duration;
			long sinceLastActive = now - this.lastActiveTime;
			// 超过30秒则结束当前会话并开启新会话
			if (sinceLastActive > 30000L) {
				this.sessionRecord.duration = duration / 1000L;
				LocalStore.updateSession(this.sessionRecord);
				long interval = now - this.sessionRecord.startTime;
				this.sessionRecord = newSessionRecord(activity);
				this.sessionRecord.interval = interval;
				LocalStore.insertSession(this.sessionRecord);
				this.lastActiveTime = now;
			}
			// The previous page's name becomes this page's refer; the first page gets "".
			String refer = this.currentPage != null ? this.currentPage.name : "";
			this.currentPage = new PageRecord();
			this.currentPage.name = activity.getLocalClassName();
			this.currentPage.sessionId = this.sessionRecord.sessionId;
			this.currentPage.startTime = now;
			this.currentPage.duration = 0;
			this.currentPage.refer = refer;
			this.currentPage.elapsedTime = SystemClock.elapsedRealtime();
			LocalStore.insertPage(this.currentPage);
		}
	}
}
