package com.renvanex.base.core;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * A stored session. Loaded from the store it carries its pages and events, with their row ids
 * joined by commas.
 */
public class SessionRecord implements Packable {

	public long id;
	public String sessionId;
	public long startTime;
	public long duration;
	public long interval;
	public int type;
	public int deviceStatus;
	/**
	 * Empty until the session is loaded. delete treats an empty list as nothing to delete.
	 */
	public String pageIds = "";
	public String eventIds = "";
	public List<PageRecord> pages = new ArrayList<PageRecord>();
	public List<EventRecord> events = new ArrayList<EventRecord>();

	@Override
	public int getPackSize() {
		return PackWriter.sizeOf(this);
	}

	@Override
	public void messagePack(PackWriter out) throws IOException {
		// Eight values are packed. Pages and events are packed as arrays of their own records. The
		// ids and id lists stay local.
		out.writeHeader(8);
		out.write(sessionId);
		out.write(startTime);
		out.write(duration);
		out.write(interval);
		out.write(type);
		out.write(deviceStatus);
		out.write(pages);
		out.write(events);
	}
}
