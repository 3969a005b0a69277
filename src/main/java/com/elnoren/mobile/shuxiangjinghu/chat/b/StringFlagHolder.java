/*
 * Holds one string and one boolean. getChatId and isSilent are second names for getText and
 * getFlag and return the same two fields.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

public class StringFlagHolder {

	private String text;
	private boolean flag;

	public StringFlagHolder(String text, boolean flag) {
		this.text = text;
		this.flag = flag;
	}

	public String getText() {
		return text;
	}

	public boolean getFlag() {
		return flag;
	}

	/** The group id of the silent change. */
	public String getChatId() {
		return text;
	}

	public boolean isSilent() {
		return flag;
	}
}
