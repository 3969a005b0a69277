/*
 * Dismisses the ConfirmDialog captured at construction when a dialog button is pressed, using the
 * field rather than the parameter that shadows it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener2 implements DialogInterface.OnClickListener {

    final GroupProfileFragment owner;
    final ConfirmDialog dialog;

    DismissDialogListener2(GroupProfileFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
