/*
 * When a dialog button is pressed, refreshes the host's listView and then dismisses the captured
 * ConfirmDialog.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class ConfirmDismissDialogListener implements DialogInterface.OnClickListener {

    final GroupProfileFragment owner;
    final ConfirmDialog dialog;

    ConfirmDismissDialogListener(GroupProfileFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.listView.refresh();
        // Dismisses the captured field, not the onClick parameter, which shadows it under the same
        // name.
        this.dialog.dismiss();
    }
}
