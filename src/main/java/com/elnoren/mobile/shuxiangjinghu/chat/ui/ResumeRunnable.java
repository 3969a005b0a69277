package com.elnoren.mobile.shuxiangjinghu.chat.ui;

/**
 * Runs off the main thread on resume: marks the open conversation read.
 */
class ResumeRunnable implements Runnable {

    final ChattingActivity activity;

    ResumeRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.conversation != null) {
            activity.conversation.resetUnreadMsgCount();
        }
    }
}
