/*
 * Pairs a context with a name as an OpenRedPacketEvent; both are fixed at construction and are
 * read back through plain getters.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

import com.elnoren.mobile.shuxiangjinghu.chat.event.OpenRedPacketEvent;

import android.content.Context;

public class ContextNameHolder extends OpenRedPacketEvent {

	private Context context;
	private String name;

	public ContextNameHolder(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	public Context getContext() {
		return context;
	}

	public String getName() {
		return name;
	}
}
