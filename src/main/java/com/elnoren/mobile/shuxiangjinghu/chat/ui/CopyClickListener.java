/*
 * Handles a tap on the copy item of a message's popup. The popup always closes first, then only a
 * text body is copied through the activity; any other body closes the menu without copying.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.view.View;
import android.widget.PopupWindow;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/** The message menu's "复制": copies the text of the message. */
class CopyClickListener implements View.OnClickListener {

    final ChattingActivity activity;
    final PopupWindow window;
    final EMMessage message;

    CopyClickListener(ChattingActivity activity, PopupWindow window, EMMessage message) {
        this.activity = activity;
        this.window = window;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        window.dismiss();
        if (message.getBody() instanceof TextMessageBody) {
            activity.copyText(((TextMessageBody) message.getBody()).getMessage());
        }
    }
}
