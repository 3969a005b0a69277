/*
 * Handles a tap on the forward entry of a message's popup menu. It closes the popup and passes the
 * message and its attachment to the chat screen's forwardMessage, which does the forwarding.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.easemob.chat.EMMessage;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;

/** The message menu's "转发": forwards the message or its attachment. */
class ForwardClickListener implements View.OnClickListener {

    final ChattingActivity activity;
    final PopupWindow window;
    final EMMessage message;
    final Attachment attachment;

    ForwardClickListener(ChattingActivity activity, PopupWindow window, EMMessage message, Attachment attachment) {
        this.activity = activity;
        this.window = window;
        this.message = message;
        this.attachment = attachment;
    }

    @Override
    public void onClick(View v) {
        // The popup is closed before forwarding starts, so it does not stay over whatever screen
        // the forward opens.
        window.dismiss();
        activity.forwardMessage(message, attachment);
    }
}
