/*
 * Collect callback that AddSubscriptionTask passes to FolderRefreshManager.collectResource. When
 * collecting finishes, it tells MyAndFriendsSubDataFragment to refresh, using the handler's
 * application context whatever isAdded and folderName say.
 */
package com.elnoren.mobile.shuxiangjinghu.webapp.jsprotocal;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.MyAndFriendsSubDataFragment;

class SubscriptionCallback implements FolderRefreshManager.ResourceCollectCallback {

    final AddSubscriptionTask task;

    SubscriptionCallback(AddSubscriptionTask task) {
        this.task = task;
    }

    @Override
    public void onPostExecuteCollectRes(Context context, boolean isAdded, String folderName) {
        MyAndFriendsSubDataFragment.notifyResourceRefresh(task.subscribeHandler.context);
    }

    @Override
    public void onPreExecuteCollectRes() {
    }
}
