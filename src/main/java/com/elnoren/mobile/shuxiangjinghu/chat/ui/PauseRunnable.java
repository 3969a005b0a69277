package com.elnoren.mobile.shuxiangjinghu.chat.ui;

/**
 * Runs off the main thread on pause: the messages seen so far count as read, and the conversation
 * list is brought up to date with the last message.
 */
class PauseRunnable implements Runnable {

    final ChattingActivity activity;

    PauseRunnable(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.conversation != null) {
            activity.conversation.resetUnreadMsgCount();
        }
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.elnoren.mobile.shuxiangjinghu.chat.event.UpdateChatListEvent());
    }
}
