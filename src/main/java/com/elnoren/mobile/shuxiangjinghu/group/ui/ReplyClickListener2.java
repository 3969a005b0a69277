/*
 * Click handler that hands its bound reply to the adapter listener's onReplyClick, with no
 * clickConsumed check.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyClickListener2 implements View.OnClickListener {

    final ReplyAdapter adapter;
    final TopicReply reply;

    ReplyClickListener2(ReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onReplyClick(reply);
    }
}
