package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * Dismisses the confirmation dialog when user cancels.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {

    final ResourceActionListener owner;
    final ConfirmDialog dialog;

    DismissDialogListener(ResourceActionListener owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Cancel only closes the dialog; nothing about the resource changes.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialog.dismiss();
    }
}
