/*
 * Runs after FetchGroupThread posts the group it looked up. If the group is null it reports the id
 * as not found; otherwise it opens the group. Both are skipped once the activity is finishing or
 * the fragment is detached.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.easemob.chat.EMGroup;

class FetchGroupResultRunnable implements Runnable {
    final EMGroup group;
    final FetchGroupThread thread;

    FetchGroupResultRunnable(FetchGroupThread thread, EMGroup group) {
        this.thread = thread;
        this.group = group;
    }

    @Override
    public void run() {
        // The lookup ran in the background and can finish after the page has gone, so it must not
        // touch a dead fragment.
        if (!this.thread.fragment.activity.isFinishing() && this.thread.fragment.isAdded()) {
            if (this.group == null) {
                this.thread.fragment.handleGroupNotFound(this.thread.groupId);
            } else {
                TopicListFragment2.openGroup(this.thread.fragment, this.thread.groupId);
            }
        }
    }
}
