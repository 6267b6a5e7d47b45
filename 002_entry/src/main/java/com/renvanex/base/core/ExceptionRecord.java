package com.renvanex.base.core;

import java.io.IOException;

/**
 * A crash report: the app's version code, when it happened and the report's UTF-8 text.
 */
public class ExceptionRecord implements Packable {

	public long id;
	public String versionCode;
	public long time;
	public byte[] data;

	@Override
	public int getPackSize() {
		return PackWriter.sizeOf(this);
	}

	@Override
	public void messagePack(PackWriter out) throws IOException {
		// id stays local. data is packed as MessagePack binary, not as a string.
		out.writeHeader(3);
		out.write(versionCode);
		out.write(time);
		out.write(data);
	}
}
