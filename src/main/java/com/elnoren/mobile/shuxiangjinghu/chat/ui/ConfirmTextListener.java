package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.chat.bean.ChatMessageBody;

/** Forwards the text message, followed by the words and images added in the dialog. */
class ConfirmTextListener implements DialogInterface.OnClickListener {

    final ConversationSelectFragment fragment;
    final ChatMessageBody body;

    ConfirmTextListener(ConversationSelectFragment fragment, ChatMessageBody body) {
        this.fragment = fragment;
        this.body = body;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.forwardDialog.dismiss();
        fragment.forwardBodyAndImagesCopy(fragment.selectedItems, fragment.forwardDialog.getInputText(), body,
                fragment.forwardDialog.getImages());
    }
}
