package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

/** Sends the previewed file to the selected conversations, with the words and images added. */
class ConfirmFileListener implements DialogInterface.OnClickListener {

    final ConversationSelectFragment fragment;

    ConfirmFileListener(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.forwardDialog.dismiss();
        fragment.forwardTextAndImages(fragment.selectedItems, fragment.forwardDialog.getInputText(),
                fragment.forwardDialog.getImages());
    }
}
