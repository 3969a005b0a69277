/*
 * Reports the end of a GroupOperationTask to the manager's non-null load listeners. It acts only
 * when resultCode is 65153; any other code notifies nobody, and for that code result must not be
 * null.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.loader.Result;

class GroupOperationNotifyTask implements Runnable {

    GroupManager.GroupOperationTask task;
    int resultCode;
    Result result;

    GroupOperationNotifyTask(GroupManager.GroupOperationTask task, int resultCode, Result result) {
        this.task = task;
        this.resultCode = resultCode;
        this.result = result;
    }

    @Override
    public void run() {
        if (resultCode == 65153) {
            // Status 1 counts as success and every other status as failure; either way the
            // result's message is passed on.
            if (result.getStatus() == 1) {
                for (GroupManager.GroupLoadListener listener : task.manager.loadListeners) {
                    if (listener != null) {
                        listener.onLoadSuccess(task.groupId, result.getMessage());
                    }
                }
            } else {
                for (GroupManager.GroupLoadListener listener : task.manager.loadListeners) {
                    if (listener != null) {
                        listener.onLoadFailure(task.groupId, result.getMessage());
                    }
                }
            }
            // A separate pass, so every listener hears success or failure before any hears
            // finished.
            for (GroupManager.GroupLoadListener listener : task.manager.loadListeners) {
                if (listener != null) {
                    listener.onLoadFinished(task.groupId);
                }
            }
        }
    }
}
