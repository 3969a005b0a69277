/*
 * Wraps one int value, set in the constructor and read back unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

public class IntHolder {

	private int number;

	public IntHolder(int number) {
		this.number = number;
	}

	public int getNumber() {
		return number;
	}
}
