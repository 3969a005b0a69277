/*
 * Loads groups on the thread that runs it. It then posts GroupLoadNotifyTask to manager.handler,
 * so change listeners hear of it only after loadGroups returns.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;

class GroupLoadTask implements Runnable {

    GroupManager manager;
    Context context;

    GroupLoadTask(GroupManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void run() {
        manager.loadGroups(context);
        manager.handler.post(new GroupLoadNotifyTask(this));
    }
}
