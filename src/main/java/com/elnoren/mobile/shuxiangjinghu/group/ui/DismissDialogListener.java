package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * Button handler that only dismisses the dialog it was built with. The editor stays open.
 */
class DismissDialogListener implements DialogInterface.OnClickListener {
    final CreateTopicActivity activity;
    final ConfirmDialog dialog;

    DismissDialogListener(CreateTopicActivity createTopicActivity, ConfirmDialog confirmDialog) {
        this.activity = createTopicActivity;
        this.dialog = confirmDialog;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        this.dialog.dismiss();
    }
}
