package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.util.MutedChatIds;

/**
 * Click handler that hides the activity's live header and records the current conversation id in
 * the shared MutedChatIds.mutedIds collection.
 */
class UnreadTagDismissListener implements View.OnClickListener {
    final ChattingActivityHolder holder;

    UnreadTagDismissListener(ChattingActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.activity.liveHeader.view.setVisibility(View.GONE);
        MutedChatIds.mutedIds.add(holder.activity.conversationId);
    }
}
