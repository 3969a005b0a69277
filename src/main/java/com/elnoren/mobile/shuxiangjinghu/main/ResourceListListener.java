/*
 * Receives ResourceManager load results for a ResourceListController, copies them into its list
 * and passes that list to its callback.
 */
package com.elnoren.mobile.shuxiangjinghu.main;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceManager;

import java.util.List;

class ResourceListListener implements ResourceManager.LoadListener {
    final ResourceListController owner;

    ResourceListListener(ResourceListController controller) {
        owner = controller;
    }

    @Override
    public void onLoadStart() {
    }

    @Override
    public void onLoaded(List<Resource> resources) {
        owner.loading = false;
        owner.resources.clear();
        owner.resources.addAll(resources);
        // An empty list asks for refreshChannels only while loadFailed is false; the callback
        // still receives the empty list.
        if (owner.resources.isEmpty() && !owner.loadFailed) {
            owner.unregister();
        }
        owner.callback.onResult(owner.resources);
    }
}
