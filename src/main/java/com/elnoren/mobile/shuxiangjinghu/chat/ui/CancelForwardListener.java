package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/** The cancel button of the forward confirmation: closes it, the selection stays. */
class CancelForwardListener implements DialogInterface.OnClickListener {

    final ConversationSelectFragment fragment;
    final ConfirmDialog dialog;

    CancelForwardListener(ConversationSelectFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
    }
}
