package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.easemob.chat.EMChatManager;

/**
 * Runs off the main thread on resume: listens to the SDK's events again and marks the open
 * conversation read.
 */
class ResumeRunnable implements Runnable {

    final ChattingActivity activity;

    ResumeRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EMChatManager.getInstance().registerEventListener(activity.eventListener);
        if (activity.conversation != null) {
            activity.conversation.resetUnreadMsgCount();
        }
    }
}
