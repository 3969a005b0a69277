/*
 * Long-press handler that opens the adapter's reply popup for the bound reply, with no quoted
 * reply, anchored on the holder's container, content and action views.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyHolderLongClickListener implements View.OnLongClickListener {

    final ReplyAdapter adapter;
    final TopicReply reply;
    final ReplyAdapter.ReplyViewHolder holder;

    ReplyHolderLongClickListener(ReplyAdapter adapter, TopicReply reply, ReplyAdapter.ReplyViewHolder holder) {
        this.adapter = adapter;
        this.reply = reply;
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showReplyPopup(reply, null, holder.container, holder.contentView, holder.actionView);
        // Returning true consumes the long press, so no normal click follows it.
        return true;
    }
}
