package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.easemob.chat.EMGroup;

import org.apache.http.NameValuePair;

import java.util.List;

/**
 * Creates a group chat of the selection. The new group is told it was created; then its chat
 * opens (finalOpen) or its detail screen does.
 */
class CreateGroupTask extends GroupTaskBase {

    final String puid;
    final boolean finalOpen;

    CreateGroupTask(GroupChatLauncher launcher, String url, List<NameValuePair> params, String puid, boolean finalOpen) {
        super(launcher, url, params);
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
}
