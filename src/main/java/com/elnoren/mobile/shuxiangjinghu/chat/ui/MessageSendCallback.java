package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.easemob.EMCallBack;

/**
 * Success and error both move on to the next group message, so one failure does not stop the rest.
 * The activity is the callback.
 */
class MessageSendCallback implements EMCallBack {

	final ChattingActivity activity;

	MessageSendCallback(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.groupChatManager.sendNextMessage((EMCallBack) this.activity);
	}

	@Override
	public void onError(int code, String error) {
		activity.groupChatManager.sendNextMessage((EMCallBack) this.activity);
	}

	@Override
	public void onProgress(int progress, String status) {

	}

}
