/*
 * Watches FolderRefreshManager refresh state for a ResourceSearchHelper. Completion and error both
 * set errorOccurred and reload resources, so the next empty result is delivered without another
 * refresh.
 */
package com.elnoren.mobile.shuxiangjinghu.main;

import com.elnoren.mobile.shuxiangjinghu.resource.FolderRefreshManager;

class ResourceStateListener
        implements FolderRefreshManager.DataLoadListener {
    final ResourceSearchHelper owner;

    ResourceStateListener(ResourceSearchHelper helper) {
        this.owner = helper;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onComplete() {
        owner.errorOccurred = true;
        owner.subscribe();
    }

    @Override
    public void onError() {
        owner.errorOccurred = true;
        owner.subscribe();
    }
}
