/*
 * Dismisses the ConfirmDialog captured at construction when a dialog button is pressed; nothing
 * else happens on this button.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class CancelDialogListener implements DialogInterface.OnClickListener {

    final GroupProfileFragment owner;
    final ConfirmDialog dialog;

    CancelDialogListener(GroupProfileFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Uses the captured field, because the parameter with the same name shadows it.
        this.dialog.dismiss();
    }
}
