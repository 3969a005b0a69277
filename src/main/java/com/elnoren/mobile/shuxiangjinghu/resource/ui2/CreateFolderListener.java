/*
 * Reacts to the end of a FolderRefreshManager collect run by asking MyAndFriendsSubDataFragment to
 * refresh its resources; the start event is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;

class CreateFolderListener implements FolderRefreshManager.ResourceCollectCallback {

    final CreateFolderActivity activity;

    CreateFolderListener(CreateFolderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete(Context context, boolean addResult, String msg) {
        // Runs whatever addResult and msg say, so a failed run triggers the refresh too.
        MyAndFriendsSubDataFragment.notifyResourceRefresh(context);
    }
}
