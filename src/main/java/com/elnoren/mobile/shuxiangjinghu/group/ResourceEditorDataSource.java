/*
 * Gives the resource editor intent factory the activity's selection list and current resource. It
 * returns the activity's own fields, so the caller sees any later change to them.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import com.elnoren.mobile.shuxiangjinghu.group.ui.ResourceEditorIntentFactory;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

class ResourceEditorDataSource implements ResourceEditorIntentFactory.ResourceSelectionSource {

    final ResourceListEditorActivity activity;

    ResourceEditorDataSource(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Resource> getResources() {
        return activity.selectedResources;
    }

    @Override
    public Resource getResource() {
        return activity.currentResource;
    }
}
