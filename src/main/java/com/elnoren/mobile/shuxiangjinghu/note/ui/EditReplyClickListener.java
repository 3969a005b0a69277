/*
 * Edit item of a reply's popup menu. On click it closes the popup, then passes parentReply and the
 * id of reply to the adapter's reply listener through onEditReply.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class EditReplyClickListener implements View.OnClickListener {

    final TopicReplyAdapter adapter;

    final PopupWindow popupWindow;
    final TopicReply reply;
    final TopicReply parentReply;

    EditReplyClickListener(TopicReplyAdapter adapter, PopupWindow popupWindow,TopicReply reply,TopicReply parentReply) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.reply = reply;
        this.parentReply = parentReply;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // -1 is the id sent when there is no reply to take an id from.
        int id = -1;
        if(reply!=null){
            id = reply.getId();
        }
        adapter.replyListener.onEditReply(parentReply, id);
    }
}
