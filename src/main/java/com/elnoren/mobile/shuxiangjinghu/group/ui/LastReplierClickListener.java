/*
 * Turns a tap on the last replier's name into a user click for that reply's uid, forwarded to the
 * adapter's listener when one is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.LastReply;

class LastReplierClickListener implements View.OnClickListener {
    final TopicListAdapter2 adapter;
    final LastReply reply;

    LastReplierClickListener(TopicListAdapter2 adapter, LastReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onUserClick(reply.getUid());
        }
    }
}
