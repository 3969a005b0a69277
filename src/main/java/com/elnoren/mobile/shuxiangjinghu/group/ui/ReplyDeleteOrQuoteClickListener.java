/*
 * Popup menu action that closes the popup and then passes the reply together with its quoted reply
 * to the adapter listener's onQuoteReply.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyDeleteOrQuoteClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final PopupWindow popup;
    final TopicReply reply;
    final TopicReply quotedReply;

    ReplyDeleteOrQuoteClickListener(ReplyAdapter adapter, PopupWindow popup, TopicReply reply, TopicReply quotedReply) {
        this.adapter = adapter;
        this.popup = popup;
        this.reply = reply;
        this.quotedReply = quotedReply;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        // Both replies were captured when the popup was built and are passed unchanged;
        // quotedReply may be a different reply than reply.
        adapter.listener.onQuoteReply(reply, quotedReply);
    }
}
