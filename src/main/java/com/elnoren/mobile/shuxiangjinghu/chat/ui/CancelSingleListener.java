package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * The cancel button of the send confirmation. A single choice was only made to be sent, so it is
 * dropped again.
 */
class CancelSingleListener implements DialogInterface.OnClickListener {

    final ConversationSelectFragment fragment;
    final ConfirmDialog dialog;

    CancelSingleListener(ConversationSelectFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
        if (!fragment.choiceMode || fragment.selectedItems.size() == 1) {
            fragment.selectedItems.clear();
            fragment.refreshSelectionCount();
        }
    }
}
