/*
 * Holds one call error from the chat library's call state listener, set in the constructor and
 * only read afterwards.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.b;

import com.easemob.chat.EMCallStateChangeListener;

public class CallErrorHolder {

	private EMCallStateChangeListener.CallError error;

	public CallErrorHolder(EMCallStateChangeListener.CallError error) {
		this.error = error;
	}

	public EMCallStateChangeListener.CallError getError() {
		return error;
	}
}
