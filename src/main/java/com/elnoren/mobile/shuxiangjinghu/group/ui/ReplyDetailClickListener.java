/*
 * Click handler that passes its bound reply to the adapter listener's onReplyClick, without the
 * clickConsumed check.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyDetailClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final TopicReply reply;

    ReplyDetailClickListener(ReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onReplyClick(reply);
    }
}
