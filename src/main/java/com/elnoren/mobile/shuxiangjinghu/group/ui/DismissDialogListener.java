package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * Button handler that only dismisses the dialog it was built with. The editor stays open.
 * Dismisses the confirmation dialog when user cancels.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final CreateTopicActivity activity;
    final ResourceActionListener owner;
    final ConfirmDialog dialog;

    DismissDialogListener(CreateTopicActivity createTopicActivity, ConfirmDialog confirmDialog) {
        this.activity = createTopicActivity;
        this.owner = null;
        this.dialog = confirmDialog;
    }

    DismissDialogListener(ResourceActionListener owner, ConfirmDialog dialog) {
        this.activity = null;
        this.owner = owner;
        this.dialog = dialog;
    }

    /**
     * Cancel only closes the dialog; nothing about the resource changes.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
    }
}
