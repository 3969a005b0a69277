/*
 * Report item of a reply's popup menu. On click it closes the popup and, if the adapter has a
 * reply listener, passes it the reply through onReportReply.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReportReplyClickListener implements View.OnClickListener {

    final TopicReplyAdapter adapter;

    final PopupWindow popupWindow;
    final TopicReply reply;

    ReportReplyClickListener(TopicReplyAdapter adapter, PopupWindow popupWindow, TopicReply reply) {
        this.adapter = adapter;
        this.popupWindow = popupWindow;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        // When no listener is set, the click only closes the popup.
        if (adapter.replyListener != null) {
            adapter.replyListener.onReportReply(reply);
        }
    }
}
