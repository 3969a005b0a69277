/*
 * Closes the ConfirmDialog given at construction rather than the DialogInterface passed to
 * onClick, and does nothing else.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * The cancel button of the quit confirmation: closes the dialog.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {
    final GroupListFragment fragment;
    final ConfirmDialog dialog;

    CancelDialogListener(GroupListFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface d, int which) {
        dialog.dismiss();
    }
}
