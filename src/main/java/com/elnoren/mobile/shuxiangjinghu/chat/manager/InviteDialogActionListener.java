package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.view.View;

/**
 * The action of the invitation dialog: create the group with a password instead.
 */
class InviteDialogActionListener implements View.OnClickListener {

    final GroupChatLauncher launcher;
    final String groupName;
    final int inviteMode;

    InviteDialogActionListener(GroupChatLauncher launcher, String groupName, int inviteMode) {
        this.launcher = launcher;
        this.groupName = groupName;
        this.inviteMode = inviteMode;
    }

    @Override
    public void onClick(View v) {
        launcher.showPasswordGroupDialog(groupName, inviteMode);
    }
}
