package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.easemob.chat.EMGroupManager;

class ChattingGroupRefreshTask implements Runnable {
    final ChattingActivity activity;

    ChattingGroupRefreshTask(ChattingActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears silentMode and re-reads the group from EMGroupManager by its current id before
     * recomputing the silent state.
     */
    @Override
    public void run() {
        activity.silentMode = false;
        activity.group = EMGroupManager.getInstance().getGroup(activity.group.getGroupId());
        // The silent flag comes from the re-read group, so it reflects EMGroupManager's copy; 10L
        // is passed as the second argument.
        activity.postSilentMode(ChatManager2.isSilentGroup(activity.group), 10L);
    }
}
