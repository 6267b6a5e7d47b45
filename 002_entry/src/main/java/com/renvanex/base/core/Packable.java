package com.renvanex.base.core;

import java.io.IOException;

/**
 * Something that writes itself as MessagePack. getPackSize is the number of bytes messagePack
 * writes.
 */
public interface Packable {

	/**
	 * Must equal the bytes messagePack writes. The classes here measure it by packing once.
	 */
	int getPackSize();

	void messagePack(PackWriter out) throws IOException;
}
