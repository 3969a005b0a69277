package com.elnoren.mobile.shuxiangjinghu.chat.b;

/**
 * Carries one String, possibly null, fixed at construction.
 */
public class StringHolder {

	private String text;

	public StringHolder(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
