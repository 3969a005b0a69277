/*
 * Forwards a click to the adapter listener's onTopToggle for the conversation bound to the row;
 * the listener is looked up at click time, so a null listener drops it.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class TopClickListener implements View.OnClickListener {
    final ConversationAdapter.ConversationViewHolder viewHolder;
    final ConversationInfo info;

    TopClickListener(ConversationAdapter.ConversationViewHolder viewHolder, ConversationInfo info) {
        this.viewHolder = viewHolder;
        this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (viewHolder.adapter.listener != null) {
            viewHolder.adapter.listener.onTopToggle(info);
        }
    }
}
