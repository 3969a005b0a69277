/*
 * Dialog button handler whose only action is to dismiss the ConfirmDialog it was built with,
 * whichever button index it receives.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class GroupDialogCancelListener implements DialogInterface.OnClickListener {
    final GroupMembersPage page;
    final ConfirmDialog dialog;

    GroupDialogCancelListener(GroupMembersPage page, ConfirmDialog dialog) {
        this.page = page;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialog.dismiss();
    }
}
