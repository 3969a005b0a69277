package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

/** Closes the preview of the image to forward. */
class CancelImageListener implements DialogInterface.OnClickListener {

    final ConversationSelectFragment fragment;

    CancelImageListener(ConversationSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.forwardDialog.dismiss();
    }
}
