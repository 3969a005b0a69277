/*
 * Closes the ConfirmDialog it was constructed with when a dialog button is pressed, ignoring which
 * button it was and leaving the members page unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class GroupDialogDismissListener implements DialogInterface.OnClickListener {
    final GroupMembersPage page;
    final ConfirmDialog dialog;

    GroupDialogDismissListener(GroupMembersPage page, ConfirmDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
