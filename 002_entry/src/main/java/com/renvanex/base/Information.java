package com.renvanex.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Device and app details gathered by BaseSdk.getInformation, read back by key.
 */
public class Information {

	private final Map<String, Object> data = new HashMap<String, Object>();

	/**
	 * A later put for the same key replaces the earlier one. getData gives null for an absent key.
	 */
	public void putData(String key, Object value) {
		data.put(key, value);
	}

	public Object getData(String key) {
		return data.get(key);
	}
}
