/*
 * Dialog button listener that dismisses the ConfirmDialog captured at construction rather than the
 * DialogInterface passed to onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final PersonProfileFragment owner;
    final ConfirmDialog dialog;

    DismissDialogListener(PersonProfileFragment fragment, ConfirmDialog dialog) {
        this.owner = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // this.dialog is required here, because the parameter shadows the field.
        this.dialog.dismiss();
    }
}
