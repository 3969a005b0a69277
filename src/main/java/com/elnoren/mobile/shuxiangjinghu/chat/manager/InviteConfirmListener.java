package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import android.content.DialogInterface;

/**
 * The user agreed to send the invitations: the join request is sent again (mode 1) or the group
 * is created with the invitees asked to agree.
 */
class InviteConfirmListener implements DialogInterface.OnClickListener {

    final GroupChatLauncher launcher;
    final int inviteMode;
    final String groupName;

    InviteConfirmListener(GroupChatLauncher launcher, int inviteMode, String groupName) {
        this.launcher = launcher;
        this.inviteMode = inviteMode;
        this.groupName = groupName;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (inviteMode == GroupChatLauncher.MODE_QR_INVITE) {
            launcher.joinGroupRequest("invite", groupName, inviteMode, "0");
        } else {
            launcher.createGroup(groupName, true, true);
        }
    }
}
