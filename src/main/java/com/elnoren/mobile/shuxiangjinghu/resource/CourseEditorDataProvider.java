/*
 * Lets ResourceManager read the editor's selection, given as the live selectedResources list
 * rather than a copy, and the root that ResourceManager.findRoot reaches from the current
 * resource.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import java.util.List;

class CourseEditorDataProvider implements ResourceManager.ResourceProvider {
    final CourseListEditorActivity activity;

    CourseEditorDataProvider(CourseListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<Resource> getResources() {
        return activity.selectedResources;
    }

    @Override
    public Resource getRootResource() {
        return ResourceManager.findRoot(activity.currentResource);
    }
}
