/*
 * Keeps CourseListEditorActivity in step with ResourceManager change events: a list change
 * refreshes web apps, unlocks the save button and, while editing, drops the changed resources from
 * the activity's data and redraws; a general change only refreshes web apps, and the other events
 * do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.StringUtils;

import java.util.Iterator;
import java.util.List;

class CourseEditorRemoveListener implements ResourceManager.ResourceChangeListener {
    final CourseListEditorActivity activity;

    CourseEditorRemoveListener(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListChanged(List<Resource> resourceList) {
        WebAppRefresher.getInstance().refresh();
        activity.saveButton.setEnabled(true);
        activity.progressView.setVisibility(View.GONE);

        // Outside editing, only the refresh and the control reset above apply.
        if (activity.isEditing()) {
            for (Resource r : resourceList) {
                // A resource matches when both cataid and key are equal; every match is removed
                // through the iterator, so duplicates go too and no
                // ConcurrentModificationException is raised. The same pass runs over
                // currentResource's sub-resources and then over resourceList.
                Iterator<Resource> iterator = activity.currentResource.getSubResource().iterator();
                while (iterator.hasNext()) {
                    Resource r2 = iterator.next();
                    if (StringUtils.isEqual(r.getCataid(), r2.getCataid()) && StringUtils.isEqual(r.getKey(), r2.getKey())) {
                        iterator.remove();
                    }
                }
            }
            for (Resource r : resourceList) {
                Iterator<Resource> iterator = activity.resourceList.iterator();
                while (iterator.hasNext()) {
                    Resource r2 = iterator.next();
                    if (StringUtils.isEqual(r.getCataid(), r2.getCataid()) && StringUtils.isEqual(r.getKey(), r2.getKey())) {
                        iterator.remove();
                    }
                }
            }
            // The selection is emptied before the adapter and list are redrawn, so no removed
            // resource stays selected.
            activity.selectedResources.clear();
            activity.adapter.notifyDataSetChanged();
            activity.refreshList();
        }
    }

    @Override
    public void onSubResourcesChanged(Resource resource, List<Resource> resourceList) {
    }

    @Override
    public void onChanged() {
        WebAppRefresher.getInstance().refresh();
    }

    @Override
    public void onRemoved(Resource resource) {

    }

    @Override
    public void onReplaced(Resource oldResource, Resource newResource) {

    }
}
