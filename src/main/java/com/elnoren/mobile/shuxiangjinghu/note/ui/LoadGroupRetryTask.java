/*
 * Retry step posted by LoadGroupTask when no group was found; it asks the group manager to load
 * again unless the fragment reports it is finishing.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;

class LoadGroupRetryTask implements Runnable {
    final LoadGroupTask task;

    LoadGroupRetryTask(LoadGroupTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (!this.task.fragment.isFinishing()) {
            // The listener is registered before load starts so that the load result can reach it.
            this.task.fragment.groupManager.addLoadListener(this.task.fragment.groupListener);
            this.task.fragment.groupManager.load(this.task.fragment.activity, GroupManager.LoadMode.LOAD);
        }
    }
}
