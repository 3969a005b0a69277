/*
 * Dialog button handler that asks the adapter listener to delete the bound reply through
 * onDeleteReply. The dialog and button arguments are unused, so any button it is attached to
 * triggers it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyDeleteConfirmListener implements DialogInterface.OnClickListener {

    final ReplyAdapter adapter;
    final TopicReply reply;

    ReplyDeleteConfirmListener(ReplyAdapter adapter, TopicReply reply) {
        this.adapter = adapter;
        this.reply = reply;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        adapter.listener.onDeleteReply(reply);
    }
}
