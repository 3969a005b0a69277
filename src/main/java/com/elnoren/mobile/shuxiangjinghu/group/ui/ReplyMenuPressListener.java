/*
 * Long-press handler that shows the adapter's reply popup for a reply plus a quoted reply. The
 * container, content and action views are fixed at construction rather than read from a holder.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyMenuPressListener implements View.OnLongClickListener {

    final ReplyAdapter adapter;
    final TopicReply reply;
    final TopicReply quotedReply;
    final View container;
    final TextView contentView;
    final View actionView;

    ReplyMenuPressListener(ReplyAdapter adapter, TopicReply reply, TopicReply quotedReply, View container, TextView contentView, View actionView) {
        this.adapter = adapter;
        this.reply = reply;
        this.quotedReply = quotedReply;
        this.container = container;
        this.contentView = contentView;
        this.actionView = actionView;
    }

    @Override
    public boolean onLongClick(View v) {
        adapter.showReplyPopup(reply, quotedReply, container, contentView, actionView);
        // Returning true tells the view the long press is handled, so no click is delivered after
        // it.
        return true;
    }
}
