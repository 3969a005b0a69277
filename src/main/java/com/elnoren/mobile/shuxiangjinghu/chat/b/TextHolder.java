/*
 * Wraps one string as a PlayNextVoiceEvent; getMessage, the event's accessor, returns the same
 * text as getText.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

import com.elnoren.mobile.shuxiangjinghu.chat.event.PlayNextVoiceEvent;

public class TextHolder extends PlayNextVoiceEvent {

	private String text;

	public TextHolder(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}

	@Override
	public String getMessage() {
		return text;
	}
}
