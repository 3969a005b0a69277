/*
 * Click handler that asks the adapter listener to flag the bound reply through onFlagReply.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyFlagClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final TopicReply reply;

    ReplyFlagClickListener(ReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        // With no listener set, the click does nothing instead of throwing.
        if (adapter.listener != null) {
            adapter.listener.onFlagReply(reply);
        }
    }
}
