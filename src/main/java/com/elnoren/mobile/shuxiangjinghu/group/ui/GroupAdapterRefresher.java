/*
 * Runnable that GroupListLoadTask posts to the activity's UI thread to refresh the host adapter
 * after a progress update.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class GroupAdapterRefresher implements Runnable {
    final GroupListLoadTask listTask;

    GroupAdapterRefresher(GroupListLoadTask groupListLoadTask) {
        this.listTask = groupListLoadTask;
    }

    @Override
    public void run() {
        listTask.host.adapter.notifyDataSetChanged();
    }
}
