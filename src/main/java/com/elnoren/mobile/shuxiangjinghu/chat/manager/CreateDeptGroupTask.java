package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.easemob.chat.EMGroup;
import com.fanzhou.to.TData;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Creates a group chat of the selected departments, groups and members. When the selection is
 * over the limit the server asks for the invitees' consent first, which the user confirms.
 */
class CreateDeptGroupTask extends GroupTaskBase {

    final String groupName;
    final int inviteMode;
    final String puid;
    final boolean finalOpen;

    CreateDeptGroupTask(GroupChatLauncher launcher, String url, List<NameValuePair> params, String groupName,
                        int inviteMode, String puid, boolean finalOpen) {
        super(launcher, url, params);
        this.groupName = groupName;
        this.inviteMode = inviteMode;
        this.puid = puid;
        this.finalOpen = finalOpen;
    }

    @Override
    void onGroup(EMGroup group) {
        launcher.sendGroupCreatedCmd(group);
        if (finalOpen) {
            launcher.openGroupChat(group);
        } else {
            launcher.openGroup(group);
            reportResult(1);
        }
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
