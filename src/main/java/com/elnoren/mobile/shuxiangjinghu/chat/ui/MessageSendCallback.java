package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.easemob.EMCallBack;

/**
 * The logout before signing in again: success and error both go on to sign in again, with the
 * activity as the callback.
 */
class MessageSendCallback implements EMCallBack {

	final ChattingActivity activity;

	MessageSendCallback(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		activity.chatManager2.login(this.activity);
	}

	@Override
	public void onError(int code, String error) {
		activity.chatManager2.login(this.activity);
	}

	@Override
	public void onProgress(int progress, String status) {

	}

}
