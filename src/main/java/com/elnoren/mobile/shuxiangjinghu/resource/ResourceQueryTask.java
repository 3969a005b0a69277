/*
 * Checks on a worker thread whether the local store has a resource for the current user, unit, key
 * and title. The lookup is posted to the owner's handler, where the notifier turns it into a found
 * flag for the callback. With no callback, the result is dropped.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class ResourceQueryTask implements Runnable {
    final FolderRefreshManager owner;

    final FolderRefreshManager.DescribeCallback callback;

    final Context context;

    final String key;

    final String title;

    final UserInfo userInfo;

    ResourceQueryTask(FolderRefreshManager manager, Context context, UserInfo userInfo, String key, String title, FolderRefreshManager.DescribeCallback callback) {
        owner = manager;
        this.context = context;
        this.userInfo = userInfo;
        this.key = key;
        this.title = title;
        this.callback = callback;
    }

    @Override
    public void run() {
        Resource resource = ResourceDao2.getInstance(context).getResource(userInfo.getId(), userInfo.getUnitId(), key, title);
        owner.handler.post(new ResourceQueryNotifier(this, resource));
    }
}
