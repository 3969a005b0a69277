/*
 * Popup menu action that closes the popup and then reports the bound reply through the adapter
 * listener's onReportReply.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyReportClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final PopupWindow popup;
    final TopicReply reply;

    ReplyReportClickListener(ReplyAdapter adapter, PopupWindow popup, TopicReply reply) {
        this.adapter = adapter;
        this.popup = popup;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        adapter.listener.onReportReply(reply);
    }
}
