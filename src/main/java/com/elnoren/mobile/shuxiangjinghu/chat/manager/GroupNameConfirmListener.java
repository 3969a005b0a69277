package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

/**
 * Creates the group chat with the name typed in the dialog (it may be blank) and opens it.
 */
class GroupNameConfirmListener implements DialogInterface.OnClickListener {

    final GroupChatLauncher launcher;
    final ConfirmDialog dialog;

    GroupNameConfirmListener(GroupChatLauncher launcher, ConfirmDialog dialog) {
        this.launcher = launcher;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        launcher.createGroup(dialog.getInputText(), true, true);
    }
}
