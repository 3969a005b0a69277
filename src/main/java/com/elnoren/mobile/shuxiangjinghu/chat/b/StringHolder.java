/*
 * Wraps one string as a RedPacketOpenedEvent; getData, the event's accessor, returns the same text
 * as getText.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

import com.elnoren.mobile.shuxiangjinghu.chat.event.RedPacketOpenedEvent;

public class StringHolder extends RedPacketOpenedEvent {

	private String text;

	public StringHolder(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String getData() {
		return text;
	}
}
