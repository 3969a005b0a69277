/*
 * Handles the popup's pin or unpin item: closes the popup, then passes the pressed reply to the
 * adapter's OnReplyActionListener, the same call serving both actions; without a listener nothing
 * further happens.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyTopClickListener implements View.OnClickListener {

    final ReplyToolbarAdapter owner;

    final PopupWindow window;

    final TopicReply reply;

    ReplyTopClickListener(ReplyToolbarAdapter adapter, PopupWindow window, TopicReply reply) {
        owner = adapter;
        this.window = window;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        if (owner.listener != null) {
            owner.listener.onReplyAction(reply);
        }
    }

}
