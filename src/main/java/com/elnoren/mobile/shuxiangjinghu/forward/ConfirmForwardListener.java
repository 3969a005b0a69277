/*
 * Click handler for a plain confirmation dialog: it closes that dialog, then forwards to the
 * stored conversation.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class ConfirmForwardListener implements DialogInterface.OnClickListener{
    final ForwardActivity activity;
    final ConfirmDialog dialog;
    final ConversationInfo conversation;
    ConfirmForwardListener(ForwardActivity activity, ConfirmDialog dialog, ConversationInfo info){
        this.activity = activity;
        this.dialog = dialog;
        this.conversation = info;
    }
    public void onClick(DialogInterface dialog, int which){
        this.dialog.dismiss();
        // No extra message text is sent, so content is null and the option is 0; the activity's
        // forward dialog is not involved.
        this.activity.forwardMessage(this.conversation, null, 0);
    }
}
