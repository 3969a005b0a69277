/*
 * Runs once the user is no longer in the group shown by ChattingActivity: it clears the SDK
 * conversation for chatId, shows a toast, deletes that chat's forward history and closes the
 * activity.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.group.ui.ForwardHistoryHelper;
import com.easemob.chat.EMChatManager;
import com.fanzhou.util.ToastUtils;

class LeaveGroupRunnable implements Runnable {
	final ChattingActivity activity;

	LeaveGroupRunnable(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		EMChatManager.getInstance().clearConversation(activity.chatId);
		ToastUtils.showToast(activity, "您已不在该群组");
		new ForwardHistoryHelper().deleteConversationHistory(activity, activity.chatId);
		activity.finish();
	}
}
