/*
 * Carries one command message from ChatEventListener and, when run, passes it to the listener's
 * activity through handleCmdMessage.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.easemob.chat.EMMessage;

class NewCmdMessageRunnable implements Runnable {

	final ChatEventListener listener;
	final EMMessage message;

	NewCmdMessageRunnable(ChatEventListener chatEventListener,EMMessage message) {
		this.listener = chatEventListener;
		this.message = message;
	}


	@Override
	public void run() {
		listener.activity.handleCmdMessage(message);
	}
}
