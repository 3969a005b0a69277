/*
 * Fetches one group from the server on the thread that runs it and saves it with
 * ChatManager2.saveGroup. This updates both the SDK's local group and the member backup; server
 * errors are only printed.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.manager;

import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;

class GroupRefreshTask implements Runnable {
    final ChatManager2 manager;
    final String groupId;

    GroupRefreshTask(ChatManager2 manager, String groupId) {
        this.manager = manager;
        this.groupId = groupId;
    }

    @Override
    public void run() {
        try {
            EMGroup group = EMGroupManager.getInstance().getGroupFromServer(groupId);
            ChatManager2.saveGroup(group);
        } catch (EaseMobException e) {
            e.printStackTrace();
        }
    }
}
