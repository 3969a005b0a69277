package com.elnoren.mobile.shuxiangjinghu.chat.b;

/**
 * Carries one String, possibly null, fixed at construction.
 */
public class TextHolder {

	private String text;

	public TextHolder(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
