package com.elnoren.mobile.shuxiangjinghu.group.ui;

/**
 * Opens the album once the keyboard has had time to close.
 */
class DelayedActionRunnable implements Runnable {
    final CreateTopicActivity activity;

    DelayedActionRunnable(CreateTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.openAlbum();
        }
    }
}
