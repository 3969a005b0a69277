/*
 * Calls onChanged on each non-null GroupChangeListener of the manager. GroupLoadTask posts it to
 * manager.handler once loading is done.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

class GroupLoadNotifyTask implements Runnable {

    GroupLoadTask task;

    GroupLoadNotifyTask(GroupLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        for (GroupManager.GroupChangeListener listener : task.manager.changeListeners) {
            if (listener != null) {
                listener.onChanged();
            }
        }
    }
}
