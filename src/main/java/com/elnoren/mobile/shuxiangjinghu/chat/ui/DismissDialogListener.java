/*
 * Dialog button listener that dismisses the ConfirmDialog it was built with, rather than the
 * DialogInterface passed to onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final ChatGroupDetailFragment fragment;
    final ConfirmDialog dialog;

    DismissDialogListener(ChatGroupDetailFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog2, int which) {
        dialog.dismiss();
    }
}
