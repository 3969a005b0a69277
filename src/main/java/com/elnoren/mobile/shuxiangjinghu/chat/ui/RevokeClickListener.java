/*
 * Each listener is bound to one message and to the popup showing that message's menu; a tap closes
 * that popup first, then hands the message to the activity's revokeMessage.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.easemob.chat.EMMessage;

/** The message menu's "撤回": revokes the message sent by this user. */
class RevokeClickListener implements View.OnClickListener {

    final ChattingActivity activity;
    final PopupWindow window;
    final EMMessage message;

    RevokeClickListener(ChattingActivity activity, PopupWindow window, EMMessage message) {
        this.activity = activity;
        this.window = window;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        activity.revokeMessage(message);
    }
}
