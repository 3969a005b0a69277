package com.elnoren.mobile.shuxiangjinghu.chat.ui;

/**
 * Applies the group's mute ("禁言") state to the footer. The owner can always speak; everyone else
 * gets the input locked with the mute tip while it lasts.
 */
class SilentModeRunnable implements Runnable {

    final ChattingActivity activity;
    final boolean silence;

    SilentModeRunnable(ChattingActivity activity, boolean silence) {
        this.activity = activity;
        this.silence = silence;
    }

    @Override
    public void run() {
        if (activity.isFinishing() || activity.chatFooter == null) {
            return;
        }
        if (silence && !activity.isGroupOwner()) {
            activity.chatFooter.setSilent(true, activity.getSilentTip());
        } else {
            activity.chatFooter.setSilent(false, null);
        }
    }
}
