/*
 * Row click handler that opens the reply only when no span has claimed the tap by setting the
 * adapter's clickConsumed flag. Each of the three span classes sets that flag before calling the
 * listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyClickGuardListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final TopicReply reply;

    ReplyClickGuardListener(ReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.clickConsumed) {
            adapter.listener.onReplyClick(reply);
        }
    }
}
