/*
 * Relays a click to the adapter listener's setTop, passing the opposite of the isFriend flag
 * captured at bind time, so a row bound with isFriend true sends false.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class AddFriendToggleListener implements View.OnClickListener {
    final ConversationAdapter.ConversationViewHolder viewHolder;
    final ConversationInfo info;
    /**
     * Read once at construction; a changed value reaches the click only through a newly created
     * listener.
     */
    final boolean isFriend;

    AddFriendToggleListener(ConversationAdapter.ConversationViewHolder viewHolder, ConversationInfo info, boolean isFriend) {
        this.viewHolder = viewHolder;
        this.info = info;
        this.isFriend = isFriend;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.adapter.listener != null) {
            viewHolder.adapter.listener.setTop(info, !isFriend);
        }
    }
}
