/*
 * Click handler that opens the user card for the reply's creator. The creator id is turned into a
 * string by appending an empty string.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyAuthorClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final TopicReply reply;

    ReplyAuthorClickListener(ReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.showUserCard(reply.getCreater_id() + "");
    }
}
