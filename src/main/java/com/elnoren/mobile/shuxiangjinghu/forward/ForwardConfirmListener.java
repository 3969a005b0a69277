/*
 * Click handler for the activity's forward dialog that closes it and forwards to the stored
 * conversation with the dialog's input.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;

class ForwardConfirmListener implements DialogInterface.OnClickListener{
    final ForwardActivity activity;
    final ConversationInfo conversation;
    ForwardConfirmListener(ForwardActivity activity, ConversationInfo info){
        this.activity = activity;
        this.conversation = info;
    }
    public void onClick(DialogInterface dialog, int which){
        this.activity.forwardDialog.dismiss();
        // The message text and selected option are read from the same dialog object after
        // dismissing it and passed straight to forwardMessage.
        final String content = this.activity.forwardDialog.getMessage();
        this.activity.forwardMessage(this.conversation, content, this.activity.forwardDialog.getSelectedOption());
    }
}
