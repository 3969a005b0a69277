package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.easemob.chat.EMGroup;
import com.fanzhou.to.TData;

/**
 * Joins the selected group's chat (URL given to execute). A group that needs consent or a
 * password asks the user first.
 */
class JoinGroupTask extends GroupTaskBase {

    final String groupName;
    final int inviteMode;

    JoinGroupTask(GroupChatLauncher launcher, String groupName, int inviteMode) {
        super(launcher, null, null);
        this.groupName = groupName;
        this.inviteMode = inviteMode;
    }

    @Override
    void onGroup(EMGroup group) {
        launcher.openGroupChat(group);
    }

    @Override
    void onFailed(TData<EMGroup> result) {
        if (result.getResult() == RESULT_NEED_INVITE) {
            launcher.showInviteConfirm(groupName, inviteMode, result.getErrorMsg());
        } else if (result.getResult() == RESULT_NEED_PASSWORD) {
            launcher.showPasswordGroupDialog(groupName, inviteMode);
        } else {
            super.onFailed(result);
        }
    }
}
