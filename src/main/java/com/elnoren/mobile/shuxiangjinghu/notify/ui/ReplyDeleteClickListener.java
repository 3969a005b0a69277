/*
 * Handles the popup's delete item: closes the popup first, then passes the pressed reply to the
 * adapter's deleteReply, inherited from TopicReplyAdapter.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyDeleteClickListener implements View.OnClickListener {

    final ReplyToolbarAdapter owner;

    final PopupWindow window;

    final TopicReply reply;

    ReplyDeleteClickListener(ReplyToolbarAdapter adapter, PopupWindow window, TopicReply reply) {
        owner = adapter;
        this.window = window;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        owner.deleteReply(reply);
    }

}
