/*
 * Click handler that closes the ConfirmDialog given at construction, whichever button was pressed;
 * the DialogInterface argument to onClick is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final GroupListFragment2 fragment;
    final ConfirmDialog dialog;

    DismissDialogListener(GroupListFragment2 fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
