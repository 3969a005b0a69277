/*
 * Adapter callbacks for the resource list editor. Clicks and long clicks have no effect here.
 * Opening a resource reaches the activity only for a single fixed catalog id, and checks for a
 * move target go to the activity's static canMoveTo.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupResourceAdapter;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.util.StringUtils;

class ResourceActionListener implements GroupResourceAdapter.ActionListener {

    final ResourceListEditorActivity activity;

    ResourceActionListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceLongClick(Resource resource) {

    }

    @Override
    public void onResourceClick(Resource resource) {

    }

    @Override
    public void onResourceOpened(Resource resource) {
        String cataId = resource.getCataid();
        // The list click handler compares against this same catalog id constant in move mode;
        // resources with any other id are ignored here.
        if (StringUtils.isEqual(cataId, "100000017")) {
            ResourceListEditorActivity.openResource(activity, resource);
        }
    }

    @Override
    public boolean canMoveTo(Resource target) {
        return ResourceListEditorActivity.canMoveTo(activity, target);
    }
}
