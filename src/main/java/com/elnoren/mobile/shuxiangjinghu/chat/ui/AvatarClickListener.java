package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

/**
 * Fires onAvatarClick for the bound item. It is attached only when the adapter's listener was
 * non-null at bind time.
 */
class AvatarClickListener implements View.OnClickListener {
    final ConversationAdapter.ConversationViewHolder viewHolder;
    final ConversationInfo info;

    AvatarClickListener(ConversationAdapter.ConversationViewHolder viewHolder, ConversationInfo info) {
        this.viewHolder = viewHolder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        viewHolder.adapter.listener.onAvatarClick(info);
    }
}
