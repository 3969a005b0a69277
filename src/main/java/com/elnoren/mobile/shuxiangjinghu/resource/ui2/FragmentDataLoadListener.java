/*
 * Restarts the fragment's resource load when the refresh manager reports a failed or empty load,
 * unless the fragment is already loading; the start event is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;

class FragmentDataLoadListener implements FolderRefreshManager.DataLoadListener {
    final MyAndFriendsSubDataFragment fragment;

    FragmentDataLoadListener(MyAndFriendsSubDataFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadStarted() {
    }

    @Override
    public void onLoadFailed() {
        if (!fragment.isLoading()) {
            fragment.loadResources();
        }
    }

    @Override
    public void onLoadEmpty() {
        if (!fragment.isLoading()) {
            fragment.loadResources();
        }
    }
}
