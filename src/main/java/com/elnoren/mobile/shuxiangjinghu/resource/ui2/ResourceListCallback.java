/*
 * Refresh listener for a folder reload. It shows the progress bar when the reload starts. When the
 * reload finishes, it replaces the fragment's resources with the new list, redraws, refreshes the
 * shelf manager, updates the empty view and clears isLoading.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.ArrayList;
import java.util.List;

class ResourceListCallback implements FolderRefreshManager.FolderRefreshListener {

    final FolderShelfFragment fragment;

    ResourceListCallback(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshed(long folderId, List<Resource> newResources, UserInfo userInfo) {
        // When the fragment is destroyed, the incoming list is emptied and only isLoading is
        // reset, so no view is touched.
        if (fragment.isFragmentDestroyed()) {
            newResources.clear();
            fragment.isLoading = false;
            return;
        }
        fragment.progressBar.setVisibility(View.GONE);
        fragment.resources.clear();
        fragment.resources.addAll(newResources);
        fragment.adapter.notifyDataSetChanged();
        // The caller's list is cleared only after its items have been copied into the fragment's
        // own list.
        newResources.clear();
        fragment.shelfManager.refresh(fragment.activity);
        List<Resource> remove = new ArrayList<>();
        remove.addAll(fragment.resources);
        remove.clear();
        fragment.updateEmptyView();
        fragment.isLoading = false;
    }

}
