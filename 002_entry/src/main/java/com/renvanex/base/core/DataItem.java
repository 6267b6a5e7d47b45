package com.renvanex.base.core;

/**
 * One entry of a PackedData: its value with the type it was added under.
 */
public class DataItem {

	/**
	 * The type number the entry was added under. PackedData writes it as the first of a pair,
	 * before the value.
	 */
	public final int type;
	public final Object value;

	public DataItem(int type, Object value) {
		this.type = type;
		this.value = value;
	}
}
