package com.elnoren.mobile.shuxiangjinghu.chat.b;

import android.content.Context;

/**
 * Keeps a strong reference to the given Context for as long as the holder lives.
 */
public class ContextNameHolder {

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
