/*
 * Relays a click on a conversation row to the adapter's listener as setTop with a fixed true for
 * the bound item; nothing happens while the adapter has no listener.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class AddFriendClickListener implements View.OnClickListener {
    final ConversationAdapter.ConversationViewHolder viewHolder;
    final ConversationInfo info;

    AddFriendClickListener(ConversationAdapter.ConversationViewHolder viewHolder, ConversationInfo info) {
        this.viewHolder = viewHolder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.adapter.listener != null) {
            viewHolder.adapter.listener.setTop(info, true);
        }
    }
}
