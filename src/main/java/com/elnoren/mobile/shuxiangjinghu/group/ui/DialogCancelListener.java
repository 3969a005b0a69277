/*
 * A dialog click listener that dismisses the ConfirmDialog it was built with, whichever button was
 * pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogCancelListener implements DialogInterface.OnClickListener {
    final GroupListFragment3 host;
    final ConfirmDialog dialog;

    DialogCancelListener(GroupListFragment3 groupListFragment3, ConfirmDialog dialog) {
        this.host = groupListFragment3;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The stored dialog is dismissed rather than the dialogInterface argument, so each
        // instance serves one dialog.
        dialog.dismiss();
    }
}
