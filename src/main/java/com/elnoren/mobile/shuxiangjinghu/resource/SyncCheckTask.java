/*
 * Started by ResourceSyncManager.startSync on a new thread. A user with no stored resources has
 * nothing to send and is marked synced. Otherwise checkAndSync decides whether to start SyncTask,
 * so the database query runs off the caller's thread.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class SyncCheckTask implements Runnable {
    final ResourceSyncManager manager;
    final Context context;
    final UserInfo user;

    SyncCheckTask(ResourceSyncManager manager, Context context, UserInfo user) {
        this.manager = manager;
        this.context = context;
        this.user = user;
    }

    @Override
    public void run() {
        if (ResourceDao2.getInstance(this.context).listResources(this.user.getId(), this.user.getUnitId()).isEmpty()) {
            this.manager.setSynced(this.context, true);
        } else {
            this.manager.checkAndSync(this.context);
        }
    }
}
