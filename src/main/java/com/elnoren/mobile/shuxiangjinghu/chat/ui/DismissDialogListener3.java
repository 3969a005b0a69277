/*
 * Dialog button listener that only dismisses the ConfirmDialog captured at construction; it
 * ignores the DialogInterface and button index passed to onClick and leaves the owner unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener3 implements DialogInterface.OnClickListener {

    final GroupChatListFragment owner;
    final ConfirmDialog dialog;

    DismissDialogListener3(GroupChatListFragment owner, ConfirmDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog3, int which) {
        this.dialog.dismiss();
    }
}
