package com.elnoren.mobile.shuxiangjinghu.chat.ui;

/**
 * A second after a student opens the course chat, the teacher is told that the student came in
 * (CMD_ENTER_INTO_COURSE). The teacher announces nothing.
 */
class DelayedRunnable implements Runnable {

    final CourseChatActivity activity;

    DelayedRunnable(CourseChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing() && !activity.isGroupOwner()) {
            activity.getDraftMessage();
        }
    }
}
