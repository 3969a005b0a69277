/*
 * Rebinds the message manager to the activity's current conversation and then refreshes it, so the
 * refresh uses that conversation.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

class RefreshMessagesRunnable implements Runnable {

	final ChattingActivity activity;

	RefreshMessagesRunnable(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageManager.setConversation(activity.conversation);
		activity.messageManager.refresh();
	}
}
