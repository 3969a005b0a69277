package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/** The cancel button of the remove-member dialog: closes it. */
class CancelListener implements DialogInterface.OnClickListener {

    final ConversationGroupDetailActivity activity;
    final ConfirmDialog dialog;

    CancelListener(ConversationGroupDetailActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
    }
}
