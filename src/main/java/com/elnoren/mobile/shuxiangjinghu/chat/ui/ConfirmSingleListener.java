package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/** The confirm button of the send confirmation: forwards to the selected conversations. */
class ConfirmSingleListener implements DialogInterface.OnClickListener {

    final ConversationSelectFragment fragment;
    final ConfirmDialog dialog;

    ConfirmSingleListener(ConversationSelectFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
        fragment.forwardMessages(fragment.selectedItems);
    }
}
