/*
 * Collects the host app's identity from the package manager and manifest metadata, fills gaps with
 * defaults, and serializes a 12-field record through PackWriter. The constructor runs init and
 * then check, so the SDK version parts stay zero until the setLibVer, setLibSubVer, setLibEndVer
 * and setPlgVer setters parse them. getPackSize and messagePack walk the same field list: the size
 * comes from the first and the bytes from the second.
 */
package com.renvanex.base.entry;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.renvanex.base.core.PackWriter;
import com.renvanex.base.core.Packable;

import java.io.IOException;

public class AppContext implements Packable {

	private String appId;
	/**
	 * Starts as "1", but init overwrites it with the TD_AREA_ID metadata value, which is null when
	 * that key is absent, and check leaves it as it is.
	 */
	private String areaId = "1";
	//渠道ID
	private String channelId;
	private String groupId;
	private String packageName;
	private String productId;
	private String versionCode;
	private String versionName;
	private String osType;
	/**
	 * Set by init from getFirstInstallTime, so it is -1 when that lookup failed.
	 */
	private long firstInstallTime;
    /**
     * Zero until update is called; it is packed as the fourth field.
     */
    private long updateTime;
	private long sessionTime;
	private long launchTime;
	private int libVer;
	private int libSubVer;
	private int libEndVer;
	private int plgVer;
	private boolean enabled;

	/**
	 * init must run before check, because check only replaces the values that init left null.
	 */
	public AppContext(Context context) {
		init(context);
		check();
	}

	/**
	 * Parses the text form of any object: "3" or Integer 3 gives 3, while null (text "null") or
	 * 2.5 logs the parse error and gives 0.
	 */
	private int toInt(Object val) {
		int i = 0;
		try {
			i = Integer.parseInt(String.valueOf(val));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return i;
	}

	/**
	 * The value is turned to text with String.valueOf, so integer metadata such as 1001 comes back
	 * as "1001"; a null bundle or a missing key gives null.
	 */
	private String getMetaValue(Bundle bundle, String key) {
		if (bundle != null && bundle.containsKey(key)) {
			return String.valueOf(bundle.get(key));
		}
		return null;
	}

	/**
	 * After this, packageName, versionName, versionCode and channelId are at least "", groupId
	 * defaults to "0" and osType to "1", so every packed string field is non-null; appId, areaId
	 * and productId are not covered.
	 */
	public void check() {
		if (this.packageName == null) {
			this.packageName = "";
		}
		if (this.versionName == null) {
			this.versionName = "";
		}
		if (this.versionCode == null) {
			this.versionCode = "";
		}
		if (this.channelId == null) {
			this.channelId = "";
		}
		if (this.groupId == null) {
			this.groupId = "0";
		}
		if (this.osType == null) {
			this.osType = "1";
		}
	}

	public String getAppId() {
		return this.appId;
	}

	public String getAreaId() {
		return this.areaId;
	}

	public String getChannelId() {
		return this.channelId;
	}

	/**
	 * Returns -1 below Gingerbread or when any exception is thrown, since the empty catch swallows
	 * it.
	 */
	public long getFirstInstallTime(Context context) {
		long time = -1;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				PackageManager packageManager = context.getPackageManager();
				PackageInfo packageInfo = packageManager.getPackageInfo(
						context.getPackageName(), PackageManager.GET_SIGNATURES);
				time = packageInfo.firstInstallTime;
			}
		} catch (Exception e) {
		}
		return time;
	}

	public String getGroupId() {
		return this.groupId;
	}

	public int getLibEndVer() {
		return this.libEndVer;
	}

	public int getLibSubVer() {
		return this.libSubVer;
	}

	public int getLibVer() {
		return this.libVer;
	}

	public String getOsType() {
		return this.osType;
	}

	/**
	 * Must list exactly the same fields, in the same order and with the same field count, as
	 * messagePack, or the computed size will not match the bytes written.
	 */
	@Override
	public int getPackSize() {
		int length = 0;
		int fieldCount = 12;
		length += PackWriter.headerSize(fieldCount);
		length += PackWriter.sizeOf(this.packageName);
		length += PackWriter.sizeOf(this.versionName);
		length += PackWriter.sizeOf(this.versionCode);
		length += PackWriter.sizeOf(this.updateTime);
		length += PackWriter.sizeOf(getSdkVer());
		length += PackWriter.sizeOf(this.channelId);
		length += PackWriter.sizeOf(this.enabled);
		length += PackWriter.sizeOf(this.firstInstallTime);
		length += PackWriter.sizeOf(this.sessionTime);
		length += PackWriter.sizeOf(this.launchTime);
		length += PackWriter.sizeOf(this.groupId);
		length += PackWriter.sizeOf(this.osType);
		return length;
	}

	public int getPlgVer() {
		return this.plgVer;
	}

	public String getProductId() {
		return this.productId;
	}

	/**
	 * Joins the three parts with dots: libVer 3, libSubVer 2 and libEndVer 1 give "3.2.1", and
	 * before the setters run it is "0.0.0".
	 */
	public String getSdkVer() {
		return this.libVer + "." + this.libSubVer + "." + this.libEndVer;
	}

	public String getVerCode() {
		return this.versionCode;
	}

	public String getVerName() {
		return this.versionName;
	}

	/**
	 * Only NameNotFoundException is caught; when it is thrown, fields assigned before the failing
	 * call keep their values and the rest stay null for check to fill.
	 */
	public void init(Context context) {
		try {
			this.firstInstallTime = getFirstInstallTime(context);
			this.packageName = context.getPackageName();
			PackageManager packMan = context.getPackageManager();
			PackageInfo pkgInfo = packMan.getPackageInfo(this.packageName, 0);
			this.versionName = pkgInfo.versionName;
			this.versionCode = String.valueOf(pkgInfo.versionCode);
			PackageItemInfo pkgItemInfo = packMan.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
			// metaData is null when the manifest declares none; getMetaValue then returns null for
			// every key.
			Bundle data = pkgItemInfo.metaData;
			this.appId = getMetaValue(data, "TD_APP_ID");
			this.channelId = getMetaValue(data, "TD_CHANNEL_ID");
			this.groupId = getMetaValue(data, "TD_GROUP_ID");
			this.osType = getMetaValue(data, "TD_CLIENT_TYPE");
			this.areaId = getMetaValue(data, "TD_AREA_ID");
			this.productId = getMetaValue(data, "TD_PRODUCT_ID");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Field order and the field count 12 define the wire format; keep them in step with getPackSize.
	 */
	@Override
	public void messagePack(PackWriter out) throws IOException {
		int fieldCount = 12;
		out.writeHeader(fieldCount);
		out.write(this.packageName);
		out.write(this.versionName);
		out.write(this.versionCode);
		out.write(this.updateTime);
		out.write(getSdkVer());
		out.write(this.channelId);
		out.write(this.enabled);
		out.write(this.firstInstallTime);
		out.write(this.sessionTime);
		out.write(this.launchTime);
		out.write(this.groupId);
		out.write(this.osType);
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setChannelId(String channel) {
		this.channelId = channel;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setLibEndVer(Object ver) {
		this.libEndVer = toInt(ver);
	}

	public void setLibSubVer(Object ver) {
		this.libSubVer = toInt(ver);
	}

	public void setLibVer(Object ver) {
		this.libVer = toInt(ver);
	}

	public void setOsType(String osType) {
		this.osType = osType;
	}

	public void setPlgVer(Object ver) {
		this.plgVer = toInt(ver);
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	/**
	 * Logs only when BaseConfig.isDebug() is true.
	 */
	public void showLog() {
		if (BaseConfig.isDebug()) {
			Log.i("AppContext", "libVer is " + this.libVer);
			Log.i("AppContext", "libSubVer is " + this.libSubVer);
			Log.i("AppContext", "libEndVer is " + this.libEndVer);
			Log.i("AppContext", "plgVer is " + this.plgVer);
			Log.i("AppContext", "appid is " + this.appId);
			Log.i("AppContext", "channelId is " + this.channelId);
			Log.i("AppContext", "groupId is " + this.groupId);
			Log.i("AppContext", "osType is " + this.osType);
		}
	}

	public void update() {
		this.updateTime = System.currentTimeMillis();
	}
}
