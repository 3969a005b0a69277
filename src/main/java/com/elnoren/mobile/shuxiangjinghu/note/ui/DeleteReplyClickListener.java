/*
 * Delete item of a reply's popup menu. On click it closes the popup first, then asks the adapter
 * to delete the reply that was captured when the menu was built.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class DeleteReplyClickListener implements View.OnClickListener {

    final TopicReplyAdapter adapter;

    final PopupWindow popupWindow;
    final TopicReply reply;

    DeleteReplyClickListener(TopicReplyAdapter adapter, PopupWindow popupWindow, TopicReply reply) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        adapter.deleteReply(reply);//删除
    }
}
