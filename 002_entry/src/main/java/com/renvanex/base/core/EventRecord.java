/*
 * Carries one stored event. messagePack writes key, event, attributes and time as a four-element
 * array, while id and sessionId stay local and are used by the store to group and delete the row.
 */
package com.renvanex.base.core;

import java.io.IOException;
import java.util.Map;

/**
 * An event of a session with its attributes.
 */
public class EventRecord implements Packable {

	public long id;
	public String key;
	public String event;
	public Map attributes;
	public long time;
	public String sessionId;

	@Override
	public int getPackSize() {
		return PackWriter.sizeOf(this);
	}

	@Override
	public void messagePack(PackWriter out) throws IOException {
		out.writeHeader(4);
		out.write(key);
		out.write(event);
		out.write(attributes);
		out.write(time);
	}
}
