/*
 * Long press on a reply row: passes the reply and the row's name, time and content views to the
 * adapter's onReplyLongPress, with null as the second argument.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class TopicReplyLongClickListener implements View.OnLongClickListener {

    final ReplyAdapter owner;
    final TopicReply reply;
    final ReplyAdapter.ReplyViewHolder item;

    TopicReplyLongClickListener(ReplyAdapter owner, TopicReply reply, ReplyAdapter.ReplyViewHolder item) {
        this.owner = owner;
        this.reply = reply;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.onReplyLongPress(reply, null, item.nameView, item.timeView, item.contentView);
        // Returning true consumes the long press, so no click is delivered after it.
        return true;
    }
}
