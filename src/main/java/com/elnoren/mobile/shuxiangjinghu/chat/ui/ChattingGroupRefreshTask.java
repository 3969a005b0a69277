package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.manager.ChatManager2;
import com.easemob.chat.EMGroupManager;

class ChattingGroupRefreshTask implements Runnable {
    final ChattingActivity activity;

    ChattingGroupRefreshTask(ChattingActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears silentChanged and re-reads the group from EMGroupManager by its current id before
     * recomputing the silent state.
     */
    @Override
    public void run() {
        activity.silentChanged = false;
        activity.emGroup = EMGroupManager.getInstance().getGroup(activity.emGroup.getGroupId());
        // The silent flag comes from the re-read group, so it reflects EMGroupManager's copy; 10L
        // is passed as the second argument.
        activity.setSilentDelayed(ChatManager2.isSilentGroup(activity.emGroup), 10L);
    }
}
