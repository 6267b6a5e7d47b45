/*
 * Adapts a host plugin interface onto the BaseSdk analytics library. Each callback takes a
 * Hashtable of string parameters and runs its work through PluginWrapper.runOnMainThread. That
 * work merges any user fields into the shared BFAnalyticsEvent.UserInfo, converts the other
 * strings into the matching BFAnalyticsEvent record and reports it. State is held in static
 * fields, so the constructor must run first to set the Activity that every report and lifecycle
 * call uses. configDeveloperInfo initialises BaseSdk, sends launch and user info, and requests the
 * device id; onLogin stores the newness flags that onLogout falls back on.
 */
package com.bf.prettysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import com.renvanex.base.BFAnalyticsEvent;
import com.renvanex.base.BaseSdk;
import com.renvanex.base.ObtainDeviceidCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class TalkingDataBF 
							implements 	InterfaceBase,
										InterfaceTk,
										PluginListener
{

	private static final String LOG_TAG = "TalkingData";
	private static TalkingDataBF mTalkingData = null;
	private static Activity mActivity = null;
	/**
	 * Set only through setDebugMode; it gates LogD output, while LogE logs regardless.
	 */
	private static boolean bDebug = false;

	private static BFAnalyticsEvent.LoginInfo mLoginInfo = new BFAnalyticsEvent.LoginInfo();
	private static BFAnalyticsEvent.ItemInfo mBftkItemInfoTpl = new BFAnalyticsEvent.ItemInfo();
	/**
	 * One shared callback instance is passed to every BaseSdk.getDeviceId request.
	 */
	private static ObtainDeviceidCallback mDeviceIdCb = new MyObtainDeviceidCallback();
	private static boolean mIsBaseSdkInit = false;
	
	
	/**
	 * Newness flags recorded by the last onLogin, read by onLogout when its parameters omit a
	 * flag; both start false.
	 */
	private static boolean isUserNew = false;
	private static boolean isGameNew = false;
	private static boolean isAreaNew = false;
	
	private Hashtable<String, String> backupParam = new Hashtable<String, String>();

	
	/**
	 * Static nested class with no outer instance, so it reaches the Activity through the static
	 * mActivity, which the constructor must already have set.
	 */
	public static class MyObtainDeviceidCallback implements ObtainDeviceidCallback {

		@Override
		public void onReceived(String deviceId) {
			Log.d("BaseSdk", "ObtainDeviceidCallback onReceived~~: " + deviceId);
			if(deviceId.equals("3f32096b3ad1c2ed4116be0af6a6a30a")) {
				// Known bad device id: drop the cached id in prefs and on external storage
				Log.d("BaseSdk", "wrong device id");
				SharedPreferences pr = mActivity.getSharedPreferences("pref.deviceid.key.bf", Context.MODE_PRIVATE);
				// commit writes the cleared preferences synchronously, so the cached id is gone
				// before the files below are checked.
				pr.edit().clear().commit();
				if(isSdcardReady()) {
					Log.d("BaseSdk", "delete sdcard tidbf");
					// getSdcardPath ends with a separator, so this names a hidden file directly in
					// the external storage root; the second path is the same name inside its tmp
					// folder.
					File file = new File(getSdcardPath() + ".tidbf");
					if(file != null && file.exists()){
						file.delete();
					}
					File file2 = new File(getSdcardPath() + "tmp/.tidbf");
					if(file2 != null && file2.exists()){
						file2.delete();
					}
					
				} else {
					Log.d("BaseSdk", "no sdcard");
				}
				
			} else {
				Log.d("BaseSdk", "right device id");
			}
		}
		
		/**
		 * Only MEDIA_MOUNTED counts as ready; a read-only mount reports a different state and
		 * skips the file deletion.
		 */
		private boolean isSdcardReady() {
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		}
		
		private String getSdcardPath() {
			return Environment.getExternalStorageDirectory().toString() + File.separator;
		}
		
	}
	
	/**
	 * The cast means the context must be an Activity or construction throws ClassCastException;
	 * both statics are overwritten, so the most recently built instance is the one all static
	 * state points at.
	 */
	public TalkingDataBF(Context context) {
		mActivity = (Activity) context;
		mTalkingData = this;
	}

	/**
	 * Always logs, unlike LogD, and also prints the stack trace to standard error.
	 */
	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	@Override
	public void configDeveloperInfo(final Hashtable<String, String> cpInfo) {
		
		Log.d(LOG_TAG, "TalkingDataJava.configDeveloperInfo: " + cpInfo.toString());
		
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				try {
					// This local shadows the static isUserNew field, so the value parsed here is
					// only logged and never stored; a missing key gives 1, as does tvMode.
					int isUserNew = cpInfo.containsKey("isUserNew") ? getvi(cpInfo.get("isUserNew")) : 1;
					int tvMode = cpInfo.containsKey("tvMode") ? getvi(cpInfo.get("tvMode")) : 1;
					String areaId = cpInfo.get("areaId");
		    		String areaName = cpInfo.get("areaName");
		    		String serverId = cpInfo.get("serverId");
		    		String serverNameStr = cpInfo.get("serverName");
					String channelName = cpInfo.get("channelName");
					String deviceCode = cpInfo.get("device_code");
					
					String appId = cpInfo.get("appId");
					Log.d("BaseSdk", "onInitBFData tvMode!!: " + tvMode +" appId: " + appId + " channelName: " + channelName + " areaId: " + areaId);
					// BaseSdk.init must come before the launch and user-info reports and the
					// device-id request below, since those all go through the SDK it initialises.
					mIsBaseSdkInit = true;
					BaseSdk.init(mActivity, appId, channelName, areaId);
					Log.d("BaseSdk", "BaseSdk init success!!!~");
					// Both calls also merge cpInfo into the shared UserInfo through
					// saveTkUserInfo.
					onLaunch(cpInfo);
					updateUserInfo(cpInfo);
					
					Log.d("BaseSdk", "call getDeviceId");
					// Any exception thrown earlier in this block jumps to the catch, so a failing
					// init also skips this request.
					BaseSdk.getDeviceId(mActivity, mDeviceIdCb);
					Log.d("BaseSdk", "call end getDeviceid cb");
					Log.d("BaseSdk", "BaseSdk onInitBFData isUserNew = " + isUserNew + " areaId = " + areaId + " areaName = " + areaName + " channelName = " + channelName);
					
				} catch (Exception e) {
					LogE("Developer info is wrong!", e);
				}
			}
		});
	}

	@Override
	public void onCreate() {
	}

	@Override
	public String getSDKVersion() {
		return "1.1.0";
	}

	@Override
	public String getPluginVersion() {
		return "1.0.0";
	}

	@Override
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onNewIntent(Intent intent) {
	}

	@Override
	public void setDebugMode(boolean debug) {
		// Affects only the LogD helper; the many direct Log.d calls in this class log regardless.
		bDebug = debug;
	}

	@Override
	public void onResume() {
		Log.d("BaseSdk", "on resume");
		// Forwards the lifecycle event with the stored Activity, not the one currently in front,
		// so it relies on the constructor having received the current one.
		BaseSdk.onResume(mActivity);
	}

	@Override
	public void onPause() {
		Log.d("BaseSdk", "on pause");
		BaseSdk.onPause(mActivity);
	}

	@Override
	public void onRegister(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				saveTkUserInfo(cpInfo);
				
				// The register record is sent with its defaults; only the user fields from cpInfo
				// reach the SDK, through the shared UserInfo.
				BFAnalyticsEvent.RegisterInfo t = new BFAnalyticsEvent.RegisterInfo();
				BFAnalyticsEvent.onRegister(mActivity, t);
			}
		});
	}

	@Override
	public void onLogin(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				saveTkUserInfo(cpInfo);
				BFAnalyticsEvent.LoginInfo t = new BFAnalyticsEvent.LoginInfo();
				// Missing or non-numeric type becomes 0, missing failReason becomes an empty
				// string, and each missing newness flag becomes false.
				t.type = getvi(getv(cpInfo, "type"));
				Log.d("BaseSdk", "onLogin isUserNew,: " + getv(cpInfo, "isUserNew"));
				t.failReason = getvs(getv(cpInfo, "failReason"));
				t.isUserNew = getvb(getv(cpInfo, "isUserNew"));
				t.isGameNew = getvb(getv(cpInfo, "isGameNew"));
				t.isAreaNew = getvb(getv(cpInfo, "isAreaNew"));
				Log.d("BaseSdk", "onLogin isUserNew.....: " + t.isUserNew);
				// Remembered so a later onLogout without these keys reports the same flags.
				isUserNew = t.isUserNew;
				isGameNew = t.isGameNew;
				isAreaNew = t.isAreaNew;
				BFAnalyticsEvent.onLogin(mActivity, t);
	         }
		});
		}

	@Override
	public void onLogout(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				saveTkUserInfo(cpInfo);
				
				BFAnalyticsEvent.LoginInfo t = new BFAnalyticsEvent.LoginInfo();
				t.type = getvi(getv(cpInfo, "type"));
				t.failReason = getvs(getv(cpInfo, "failReason"));
				// A key that is present but empty is not null, so it overrides the remembered flag
				// with false rather than falling back.
				if(getv(cpInfo, "isUserNew") == null) {
					t.isUserNew = isUserNew;
				} else {
					t.isUserNew = getvb(getv(cpInfo, "isUserNew"));
				}
				
				if(getv(cpInfo, "isGameNew") == null) {
					t.isGameNew = isGameNew;
				} else {
					t.isGameNew = getvb(getv(cpInfo, "isGameNew"));
				}
				
				if(getv(cpInfo, "isAreaNew") == null) {
					t.isAreaNew = isAreaNew;
				} else {
					t.isAreaNew = getvb(getv(cpInfo, "isAreaNew"));
				}
				
				BFAnalyticsEvent.logout(mActivity, t);
			}
		});
	}

	@Override
	public void onGetItem(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				saveTkUserInfo(cpInfo);
				BFAnalyticsEvent.ItemInfo t = new BFAnalyticsEvent.ItemInfo();
				// Unlike the login records, type here is kept as a string; itemId and itemNum fall
				// back to 0 when absent or not integers, e.g. "3x" gives 0.
				t.type = getvs(getv(cpInfo, "type"));
				t.itemId = getvi(getv(cpInfo, "itemId"));
				t.itemType = getvs(getv(cpInfo, "itemType"));
				t.itemName = getvs(getv(cpInfo, "itemName"));
				t.itemNum = getvi(getv(cpInfo, "itemNum"));
				BFAnalyticsEvent.getItem(mActivity, t);
				
			}
		});
	}

	@Override
	public void onConsumeItem(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				saveTkUserInfo(cpInfo);
				BFAnalyticsEvent.ItemInfo t = new BFAnalyticsEvent.ItemInfo();
				t.type = getvs(getv(cpInfo, "type"));
				t.itemId = getvi(getv(cpInfo, "itemId"));
				t.itemType = getvs(getv(cpInfo, "itemType"));
				t.itemName = getvs(getv(cpInfo, "itemName"));
				t.itemNum = getvi(getv(cpInfo, "itemNum"));
				BFAnalyticsEvent.consumeItem(mActivity, t);
			}
		});
	}

	@Override
	public void onGetCurrency(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				saveTkUserInfo(cpInfo);
				BFAnalyticsEvent.CurrencyInfo t = new BFAnalyticsEvent.CurrencyInfo();
				t.type = getvs(getv(cpInfo, "type"));
				// num is parsed as a double, so "12.5" stays 12.5, while null or unparsable text
				// gives 0.
				t.num = getvd(getv(cpInfo, "num"));
				t.itemId = getvi(getv(cpInfo, "itemId"));
				t.itemType = getvs(getv(cpInfo, "itemType"));
				t.itemName = getvs(getv(cpInfo, "itemName"));
				t.itemNum = getvi(getv(cpInfo, "itemNum"));
				BFAnalyticsEvent.getCurrencyWithType(mActivity, t);
			}
		});
	}

	@Override
	public void onConsumeCurrency(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				saveTkUserInfo(cpInfo);
				BFAnalyticsEvent.CurrencyInfo t = new BFAnalyticsEvent.CurrencyInfo();
				t.type = getvs(getv(cpInfo, "type"));
				t.num = getvd(getv(cpInfo, "num"));
				t.itemId = getvi(getv(cpInfo, "itemId"));
				t.itemType = getvs(getv(cpInfo, "itemType"));
				t.itemName = getvs(getv(cpInfo, "itemName"));
				t.itemNum = getvi(getv(cpInfo, "itemNum"));
				BFAnalyticsEvent.consumeCurrencyWithType(mActivity, t);
			}
		});
	}

	@Override
	public void onRecharge(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				saveTkUserInfo(cpInfo);
				BFAnalyticsEvent.PurchaseInfo t = new BFAnalyticsEvent.PurchaseInfo();
				// These reads use cpInfo.get directly; the converters already turn a null into 0
				// or an empty string, so the result matches getv.
				t.payPrice = getvd(cpInfo.get("payPrice"));
				t.currencyNum = getvd(cpInfo.get("currencyNum"));
				t.orderId = getvs(cpInfo.get("orderId"));
				t.cardPrice = getvd(cpInfo.get("cardPrice"));
				t.cardType = getvs(cpInfo.get("cardType"));
				t.cardId = getvs(cpInfo.get("cardId"));
				t.cardRebate = getvd(cpInfo.get("cardRebate"));
				t.rechargeType = getvs(cpInfo.get("rechargeType"));
				// There is no fallback to the remembered login flags here: an absent key reports
				// false.
				t.isUserNew = getvb(getv(cpInfo, "isUserNew"));
				t.isGameNew = getvb(getv(cpInfo, "isGameNew"));
				t.isAreaNew = getvb(getv(cpInfo, "isAreaNew"));
				BFAnalyticsEvent.onPurchase(mActivity, t);
			}
		});
	}
	
		
	@Override
	public void updateUserInfo(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("TalkingDataBF", "updateUserInfo: " + cpInfo.toString());
				
				saveTkUserInfo(cpInfo);
				// After the merge, the whole shared record is sent, so fields from earlier calls
				// that this cpInfo did not mention are reported again.
				BFAnalyticsEvent.UserInfo u = BFAnalyticsEvent.UserInfo.sharedUserInfo();
				BFAnalyticsEvent.updateUserInfo(u);
			}
		});
	}

	@Override
	public void setCustomEvent(final Hashtable<String, String> cpInfo, final Hashtable<String, String> data) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				// This method does not call saveTkUserInfo, so user fields in cpInfo are not
				// merged.
				Log.d("TalkingDataBF", "setCustomEvent: " + cpInfo.toString());
				
				String eventId = getvs(getv(cpInfo, "eventId"));
				String eventLabel = getvs(getv(cpInfo, "eventLabel"));
				String value = getvs(getv(cpInfo, "value"));
				
				// Copies data into a HashMap with Object values for the SDK call; Hashtable
				// rejects null values, so every copied value is non-null.
				Map<String, Object> info = new HashMap<String, Object>();
				Iterator<String> itr = data.keySet().iterator();
				while(itr.hasNext()){
					String k = itr.next();
					String v = data.get(k);
					
					info.put(k, v);
					
				}
				// An absent or empty value key both end up as null here, because getvs turns a
				// missing key into an empty string.
				String valueToSet = null;
				if(!value.isEmpty()){
					valueToSet = value;
				}
				BFAnalyticsEvent.setCustomEvent(mActivity, eventId, eventLabel, info, valueToSet);
			}
		});
	}
	
	@Override
	public void gameLevel(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("TalkingDataBF", "gameLevel: " + cpInfo.toString());
				
				saveTkUserInfo(cpInfo);
				BFAnalyticsEvent.LevelInfo t = new BFAnalyticsEvent.LevelInfo();
				// isSuccess is sent as an int, so "1" gives 1 and a missing or non-numeric value
				// gives 0.
				t.isSuccess = getvi(getv(cpInfo, "isSuccess"));
				t.level = getvs(getv(cpInfo, "level"));
				t.playerFight = getvi(getv(cpInfo, "playerFight"));
				BFAnalyticsEvent.gameLevel(mActivity, t);
			}
		});
	}
	
	@Override
	public void gameTask(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("TalkingDataBF", "gameTask: " + cpInfo.toString());
				
				saveTkUserInfo(cpInfo);
				BFAnalyticsEvent.TaskInfo t = new BFAnalyticsEvent.TaskInfo();
				t.taskType = getvs(getv(cpInfo, "taskType"));
				t.taskName = getvs(getv(cpInfo, "taskName"));
				BFAnalyticsEvent.gameTask(mActivity, t);
			}
		});
	}
	
	@Override
	public void gameStart(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("TalkingDataBF", "gameStart: " + cpInfo.toString());

				saveTkUserInfo(cpInfo);
				BFAnalyticsEvent.UserInfo u = BFAnalyticsEvent.UserInfo.sharedUserInfo();
				// Sends the shared UserInfo as just merged instead of building a separate record.
				BFAnalyticsEvent.gameStart(mActivity, u);
			}
		});
	}
	


	@Override
	public void onLaunch(final Hashtable<String, String> cpInfo) {
		PluginWrapper.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				Log.d("TalkingDataBF", "onLaunch: " + cpInfo.toString());
				
				saveTkUserInfo(cpInfo);
				BFAnalyticsEvent.LaunchInfo t = new BFAnalyticsEvent.LaunchInfo();
				t.isUserNew = getvb(getv(cpInfo, "isUserNew"));
				t.isGameNew = getvb(getv(cpInfo, "isGameNew"));
				t.isAreaNew = getvb(getv(cpInfo, "isAreaNew"));

				BFAnalyticsEvent.onLaunch(mActivity, t);
				
			}
		});
	}
	
	
	private InetAddress getLocalIpAddress() throws UnknownHostException {
		WifiManager wifiManager = (WifiManager) mActivity.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		int ipAddress = wifiInfo.getIpAddress();
		// The WifiInfo address holds the first octet in its lowest byte, so the shifts read bytes
		// low to high; for example 0x0100A8C0 becomes 192.168.0.1.
		return InetAddress.getByName(String.format("%d.%d.%d.%d", (ipAddress & 0xff),  
		    (ipAddress >> 8 & 0xff),(ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff)));
	}
	
	// Reads the SDK's private login timestamp by reflection and asks the SDK for the elapsed time
	private int getDuration() {
		int result = 0;
		try {
			Class<?> clz = Class.forName("com.renvanex.base.BFAnalyticsEvent");
			// Looks up a private static long by name and passes it to the class's own private
			// diffTimeFormCurrentTime; any reflection failure is caught and the method returns 0.
			Field util = clz.getDeclaredField("a");
			util.setAccessible(true);
			long t = util.getLong(null);
			Method method = clz.getDeclaredMethod("diffTimeFormCurrentTime", long.class);
			method.setAccessible(true);
			result = (Integer) method.invoke(null, t);
			System.out.println("result is " + result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Only the exact text "1" gives true; null, empty, "0" and any other text such as "true" all
	 * give false.
	 */
	private boolean getvb(String v) {
		boolean result = false;
		Log.d("BaseSdk", "getvb: " + v);
		if(v == null || v.equalsIgnoreCase("")) {
			return result;
		} else if(v.equalsIgnoreCase("1")) {
			result = true;
		} else if(v.equalsIgnoreCase("0")){
			result = false;
		}
		return result;
	}
	/**
	 * Returns null when the key is absent, which callers use to tell a missing key from an empty
	 * value.
	 */
	private String getv(Hashtable<String, String> cpInfo, String k) {
		String v = cpInfo.get(k);
		if(v == null) {
			v = null;
		}
		return v;
	}
	
	private String getvs(String v) {
		return (v == null) ? "" : v;
	}
	
	/**
	 * Trims before parsing, so " 42 " gives 42; null, "4.5" or text out of int range give 0.
	 */
	private int getvi(String v) {
		try {
			return (v == null) ? 0 : Integer.parseInt(v.trim());
		} catch(NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Same rules as getvi but with long range, which saveTkUserInfo needs for userId.
	 */
	private long getvl(String v) {
		try {
			return (v == null) ? 0 : Long.parseLong(v.trim());
		} catch(NumberFormatException e) {
			return 0;
		}
	}
	
	/**
	 * Catches every exception rather than only NumberFormatException, so any conversion failure
	 * gives 0.
	 */
	private double getvd(String v) {
		double d;
		try{
			d = (v == null) ? 0d : Double.valueOf(v);
		} catch(Exception e) {
			d = 0d;
		}
		return d;
	}
	
	/**
	 * Merges into the one shared UserInfo, so absent keys keep their earlier values while a key
	 * present with an empty string overwrites the field with "". For example, a cpInfo holding
	 * only userLev "5" changes userLev to 5 and leaves every other field as before.
	 */
	private BFAnalyticsEvent.UserInfo saveTkUserInfo(Hashtable<String, String> cpInfo) {
		BFAnalyticsEvent.UserInfo u = BFAnalyticsEvent.UserInfo.sharedUserInfo();
		String v = getv(cpInfo, "userName");
		if(v != null) u.userName = getvs(v);
		
		v = getv(cpInfo, "userType");
		if(v != null) u.userType = getvs(v);
		
		v = getv(cpInfo, "userId");
		// A present but non-numeric userId is stored as 0, not skipped.
		if(v != null) u.userId = getvl(v);
		
		v = getv(cpInfo, "userLev");
		if(v != null) u.userLev = getvi(v); 
		
		v = getv(cpInfo, "vipLev");
		if(v != null) u.vipLev = getvs(v); 
		
		v = getv(cpInfo, "leaderRank");
		if(v != null) u.leaderRank = getvs(v); 
		
		v = getv(cpInfo, "stage");
		if(v != null) u.stage = getvs(v); 
		
		v = getv(cpInfo, "eliteStage");
		if(v != null) u.eliteStage = getvs(v); 
		
		v = getv(cpInfo, "serverId");
		if(v != null) u.serverId = getvs(v); 
		
		v = getv(cpInfo, "serverName");
		if(v != null) u.serverName = getvs(v); 
		
		v = getv(cpInfo, "areaId");
		if(v != null) u.areaId = getvs(v); 
		
		v = getv(cpInfo, "areaName");
		if(v != null) u.areaName = getvs(v); 

		v = getv(cpInfo, "roomName");
		if(v != null) u.roomName = getvs(v); 
		
		return u;
		
	}
	
}
