package com.renvanex.base.core;

import android.content.Context;

import com.renvanex.base.entry.AppContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The body of an upload: the app context, the device, whether this is the day's first launch,
 * and the items, each with the type it was added under (1 device detail, 2 session, 3 exception).
 */
public class PackedData implements Packable {

	/**
	 * Static and set by onNewDay. It is taken by the next body created in this process and is not
	 * kept across a restart.
	 */
	private static boolean newDay;

	private final AppContext appContext;
	private final DeviceInfo deviceInfo;
	private final boolean firstOfDay;
	private final List<DataItem> items = new ArrayList<DataItem>();

	/** The first body made after a new day's launch carries that launch. */
	public PackedData(AppContext appContext, DeviceInfo deviceInfo) {
		this.appContext = appContext;
		this.deviceInfo = deviceInfo;
		// The flag is read and then cleared. Only one body gets true, whether or not that body is
		// sent.
		this.firstOfDay = newDay;
		newDay = false;
	}

	public static void onNewDay(Context context) {
		newDay = true;
	}

	public void add(int type, Object value) {
		items.add(new DataItem(type, value));
	}

	public List<DataItem> getItems() {
		return items;
	}

	@Override
	public int getPackSize() {
		return PackWriter.sizeOf(this);
	}

	@Override
	public void messagePack(PackWriter out) throws IOException {
		// Four values: the app context, the device, the flag, then the item list. Each item is a
		// pair [type, value], such as [2, session].
		out.writeHeader(4);
		appContext.messagePack(out);
		deviceInfo.messagePack(out);
		out.write(firstOfDay);
		out.writeHeader(items.size());
		for (DataItem item : items) {
			out.writeHeader(2);
			out.write(item.type);
			out.write(item.value);
		}
	}
}
