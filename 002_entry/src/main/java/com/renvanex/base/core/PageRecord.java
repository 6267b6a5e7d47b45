package com.renvanex.base.core;

import java.io.IOException;

/**
 * A page shown in a session: the activity's name, when it resumed and how long it stayed.
 */
public class PageRecord implements Packable {

	public long id;
	public String name;
	public String sessionId;
	public long startTime;
	public int duration;
	public String refer;
	public long elapsedTime;

	@Override
	public int getPackSize() {
		return PackWriter.sizeOf(this);
	}

	@Override
	public void messagePack(PackWriter out) throws IOException {
		// Five values are packed. id and sessionId stay local. A row whose duration is 0 is not
		// loaded for packing.
		out.writeHeader(5);
		out.write(name);
		out.write(startTime);
		out.write(duration);
		out.write(refer);
		out.write(elapsedTime);
	}
}
