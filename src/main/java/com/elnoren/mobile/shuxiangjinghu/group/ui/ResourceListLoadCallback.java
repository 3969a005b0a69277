/*
 * Receives loaded resources and hands a copy of them to the activity's uploadResources.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.EmptyChildrenListener;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * Callback for resource list load completion.
 */
class ResourceListLoadCallback extends EmptyChildrenListener {

    final GroupResourceActivity activity;

    ResourceListLoadCallback(GroupResourceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResources(List<Resource> resources) {
        // Null or empty results are ignored. The caller's list is emptied after copying, so only
        // the copy passed to uploadResources keeps the items.
        if (resources != null && !resources.isEmpty()) {
            List<Resource> tempOrder = new ArrayList<>();
            tempOrder.addAll(resources);
            resources.clear();
            activity.uploadResources(tempOrder);
        }
    }
}
