/*
 * Stores the resources from a folder refresh in the tree manager, then either rebuilds the tree or
 * starts a pending reload.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

import java.util.List;

class FolderTreeLoadListener implements FolderRefreshManager.ResourceLoadListener {
    final FolderTreeManager manager;

    FolderTreeLoadListener(FolderTreeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onLoaded(Context context, List<Resource> results, UserInfo userInfo) {
        manager.resources.clear();
        manager.resources.addAll(results);
        // The caller's list is emptied after copying.
        results.clear();
        // A refresh requested during loading wins: loading is cleared so that refresh starts a new
        // load instead of building this result.
        if (manager.reloadPending) {
            manager.loading = false;
            manager.reloadPending = false;
            manager.refresh(context);
            return;
        } else {
            manager.loadResources(context);
            return;
        }
    }
}
