/*
 * Popup menu action that closes the popup and then hands the bound reply to the adapter's separate
 * menu listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

class ReplyMenuActionClickListener implements View.OnClickListener {

    final ReplyAdapter adapter;
    final PopupWindow popup;
    final TopicReply reply;

    ReplyMenuActionClickListener(ReplyAdapter adapter, PopupWindow popup, TopicReply reply) {
        this.adapter = adapter;
        this.popup = popup;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        // menuListener may be null; then the popup only closes.
        if (adapter.menuListener != null) {
            adapter.menuListener.onMenuAction(reply);
        }
    }
}
