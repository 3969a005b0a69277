package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

import java.util.List;

/**
 * Provides access to a resource and a resource list held by the activity.
 */
class ResourceListProviderImpl implements ResourceEditorIntentFactory.ResourceSelectionSource {

    final GroupResourceActivity activity;

    ResourceListProviderImpl(GroupResourceActivity activity) {
        this.activity = activity;
    }

    /**
     * Returns rootResource, not currentResource.
     */
    @Override
    public Resource getResource() {
        return activity.currentFolder;
    }

    /**
     * Returns the activity's list itself, so changes made through it show up in the activity.
     */
    @Override
    public List<Resource> getResources() {
        return activity.folderItems;
    }
}
