/*
 * Negative-button handler for the forward confirmation dialog; it only closes the dialog it was
 * built with, leaving the selection and fragment state as they were.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final GroupMemberListFragment mFragment;
    final ConfirmDialog mDialog;

    DismissDialogListener(GroupMemberListFragment fragment, ConfirmDialog dialog) {
        mFragment = fragment;
        mDialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mDialog.dismiss();
    }
}
