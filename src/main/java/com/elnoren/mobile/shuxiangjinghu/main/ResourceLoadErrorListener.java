/*
 * Handles ResourceManager sync events for a ResourceListController. A message and a sync load both
 * set loadFailed and call register to reload the list, so later empty results no longer trigger a
 * refresh.
 */
package com.elnoren.mobile.shuxiangjinghu.main;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceManager;

import java.util.List;

class ResourceLoadErrorListener implements ResourceManager.SyncListener {
    final ResourceListController owner;

    ResourceLoadErrorListener(ResourceListController controller) {
        owner = controller;
    }

    @Override
    public void onMessage(String msg) {
        owner.loadFailed = true;
        owner.register();
    }

    @Override
    public void onLoaded(List<Resource> result, String json) {
        owner.loadFailed = true;
        owner.register();
    }

    @Override
    public void onRefresh() {
    }
}
