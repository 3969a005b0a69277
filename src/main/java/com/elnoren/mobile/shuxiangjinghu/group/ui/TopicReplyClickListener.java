/*
 * Passes a tap on a reply to the adapter's listener, but only while the adapter's locked flag is
 * false; while locked the tap is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class TopicReplyClickListener implements View.OnClickListener {

    final ReplyAdapter owner;
    final TopicReply reply;

    TopicReplyClickListener(ReplyAdapter owner, TopicReply reply) {
        this.owner = owner;
        this.reply = reply;
    }
    @Override
    public void onClick(View v) {
        if (!owner.locked) {
            owner.listener.onReplyClick(reply);
        }
    }
}
