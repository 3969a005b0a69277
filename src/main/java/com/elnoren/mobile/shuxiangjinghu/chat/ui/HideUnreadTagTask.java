/*
 * Runnable that hides the chat activity's liveHeader container with GONE, so it also stops taking
 * layout space.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

class HideUnreadTagTask implements Runnable {
    final ChattingActivity activity;

    HideUnreadTagTask(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.liveHeader.container.setVisibility(View.GONE);
    }
}
