/*
 * Dialog button handler that first dismisses its captured ConfirmDialog and then leaves the editor
 * through exitEditor. Because of this order, the dialog is closed before the editor goes away.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissAndExitListener implements DialogInterface.OnClickListener {
    final CreateTopicActivity activity;
    final ConfirmDialog dialog;

    DismissAndExitListener(CreateTopicActivity createTopicActivity, ConfirmDialog confirmDialog) {
        this.activity = createTopicActivity;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.dialog.dismiss();
        this.activity.exitEditor();
    }
}
