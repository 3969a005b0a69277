/*
 * FolderRefreshManager.addResource receives this collect callback from SubscribeTask. OnStart does
 * nothing, and onComplete asks the subscription data fragment to refresh through the application
 * context, whether or not the add succeeded.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.MyAndFriendsSubDataFragment;

class SubscribeTaskCallback implements FolderRefreshManager.ResourceCollectCallback {
    final SubscribeTask task;

    SubscribeTaskCallback(SubscribeTask task) {
        this.task = task;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete(Context context, boolean success, String message) {
        MyAndFriendsSubDataFragment.notifyResourceRefresh(this.task.protocol.appContext);
    }
}
