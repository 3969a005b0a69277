package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

/** Closes the preview of the text to forward. */
class CancelTextListener implements DialogInterface.OnClickListener {

    final ConversationSelectFragment fragment;

    CancelTextListener(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.forwardDialog.dismiss();
    }
}
