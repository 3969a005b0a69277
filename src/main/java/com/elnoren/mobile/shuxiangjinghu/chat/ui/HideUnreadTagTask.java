package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

/**
 * Hides the live header only. Unlike UnreadTagDismissListener, it records no id in MutedChatIds.
 */
class HideUnreadTagTask implements Runnable {
    final ChattingActivityHolder holder;

    HideUnreadTagTask(ChattingActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        holder.activity.liveHeader.view.setVisibility(View.GONE);
    }
}
