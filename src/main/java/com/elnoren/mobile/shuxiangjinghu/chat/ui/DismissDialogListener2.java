/*
 * Handles the negative button of the removal prompt built in GroupMemberFragment.confirmRemove. It
 * only closes the dialog, so declining leaves the group and the list unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener2 implements DialogInterface.OnClickListener {
    final GroupMemberFragment owner;
    final ConfirmDialog dialog;

    DismissDialogListener2(GroupMemberFragment fragment, ConfirmDialog confirmDialog) {
        owner = fragment;
        dialog = confirmDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismisses the ConfirmDialog captured at construction rather than the callback's own
        // dialog argument.
        this.dialog.dismiss();
    }
}
