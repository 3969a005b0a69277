/*
 * Wraps one long value, set in the constructor and read back unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

public class LongHolder {

	private long value;

	public LongHolder(long value) {
		this.value = value;
	}

	public long getValue() {
		return value;
	}
}
