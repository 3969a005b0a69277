package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.easemob.chat.EMGroup;
import com.fanzhou.to.TData;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Creates a group chat of the selected departments, groups and members. When the selection is
 * over the limit the server asks for the invitees' consent first, which the user confirms.
 */
class CreateDeptGroupTask extends CreateGroupTask {

    final String groupName;
    final int inviteMode;

    CreateDeptGroupTask(GroupChatLauncher launcher, String url, List<NameValuePair> params, String groupName,
                        int inviteMode, String puid, boolean finalOpen) {
        super(launcher, url, params, puid, finalOpen);
        this.groupName = groupName;
        this.inviteMode = inviteMode;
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
