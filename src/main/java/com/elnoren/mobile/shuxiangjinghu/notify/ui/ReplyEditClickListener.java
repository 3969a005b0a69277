/*
 * Handles the popup's edit item: closes the popup, then hands the pressed reply to the adapter's
 * reply listener along with an id taken from the selected reply.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyEditClickListener implements View.OnClickListener {

    final ReplyToolbarAdapter owner;

    final PopupWindow window;

    final TopicReply reply;

    final TopicReply target;

    /**
     * The selected reply (reply) supplies the id. The pressed reply (target) is the one being edited.
     */
    ReplyEditClickListener(ReplyToolbarAdapter adapter, PopupWindow window, TopicReply reply, TopicReply target) {
        owner = adapter;
        this.window = window;
        this.reply = reply;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        // Without a selected reply the id passed on is -1.
        int id = -1;
        if (reply != null) {
            id = reply.getId();
        }
        owner.operationListener.onEditReply(target, id);
    }

}
