/*
 * Finds each size by packing the value into a throwaway writer and counting the bytes, so a size
 * costs a full encoding. write(Object) dispatches on the runtime type and recurses into maps and
 * lists. Packables call back into the same writer, so a Packable's messagePack must write exactly
 * as many values as its header announces. All output gathers in one buffer packer, which
 * toByteArray returns.
 */
package com.renvanex.base.core;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Writes MessagePack through msgpack-core. A header opens an array of that many values; the sizes
 * are the bytes that the same write takes.
 */
public class PackWriter {

	private final MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();

	/**
	 * For example, a count from 0 to 15 takes one byte, and a larger one takes three or five.
	 */
	public static int headerSize(int count) {
		try {
			PackWriter out = new PackWriter();
			out.writeHeader(count);
			return out.toByteArray().length;
		} catch (IOException e) {
			// The static size methods declare no IOException, so one is rethrown unchecked.
			throw new IllegalStateException(e);
		}
	}

	public static int sizeOf(String value) {
		return measure(value);
	}

	public static int sizeOf(long value) {
		return measure(value);
	}

	public static int sizeOf(boolean value) {
		return measure(value);
	}

	public static int sizeOf(Packable value) {
		return measure(value);
	}

	/**
	 * This goes through write(Object), so a long and a boxed Long measure the same.
	 */
	private static int measure(Object value) {
		try {
			PackWriter out = new PackWriter();
			out.write(value);
			return out.toByteArray().length;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void writeHeader(int count) throws IOException {
		packer.packArrayHeader(count);
	}

	public void write(String value) throws IOException {
		// A null string becomes nil, which is also how write(Object) packs a null of any type.
		if (value == null) {
			packer.packNil();
		} else {
			packer.packString(value);
		}
	}

	public void write(long value) throws IOException {
		// packLong picks the shortest MessagePack integer form, so 0 or 29 takes one byte.
		packer.packLong(value);
	}

	public void write(boolean value) throws IOException {
		packer.packBoolean(value);
	}

	/** Strings, numbers, booleans, bytes, maps, lists and Packables; anything else as its text. */
	public void write(Object value) throws IOException {
		if (value == null || value instanceof String) {
			write((String) value);
		} else if (value instanceof Boolean) {
			write(((Boolean) value).booleanValue());
		} else if (value instanceof Double || value instanceof Float) {
			packer.packDouble(((Number) value).doubleValue());
		} else if (value instanceof Number) {
			write(((Number) value).longValue());
		} else if (value instanceof byte[]) {
			byte[] bytes = (byte[]) value;
			packer.packBinaryHeader(bytes.length);
			packer.writePayload(bytes);
		} else if (value instanceof Map) {
			Map map = (Map) value;
			packer.packMapHeader(map.size());
			Iterator iterator = map.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// Keys are packed as their text, so a numeric key 1 becomes the string "1".
				// Entries follow the map's iteration order.
				write(String.valueOf(entry.getKey()));
				write(entry.getValue());
			}
		} else if (value instanceof List) {
			List list = (List) value;
			writeHeader(list.size());
			for (Object item : list) {
				write(item);
			}
		} else if (value instanceof Packable) {
			((Packable) value).messagePack(this);
		} else {
			// Any other object, such as a nested JSONObject or JSONArray from LocalStore.toMap, is
			// packed as its toString text.
			write(String.valueOf(value));
		}
	}

	public byte[] toByteArray() {
		return packer.toByteArray();
	}
}
