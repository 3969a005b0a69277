/*
 * Wraps one int count, set in the constructor and read back unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

public class CountHolder {

	private int count;

	public CountHolder(int count) {
		this.count = count;
	}

	public int getCount() {
		return count;
	}
}
