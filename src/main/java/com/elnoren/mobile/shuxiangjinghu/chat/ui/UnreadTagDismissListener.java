/*
 * Click handler that hides the activity's liveHeader container and records the current chatId in
 * the shared static MutedChatIds.mutedIds collection.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.util.MutedChatIds;

class UnreadTagDismissListener implements View.OnClickListener {
    final ChattingActivity activity;

    UnreadTagDismissListener(ChattingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.liveHeader.container.setVisibility(View.GONE);
        MutedChatIds.mutedIds.add(activity.chatId);
    }
}
