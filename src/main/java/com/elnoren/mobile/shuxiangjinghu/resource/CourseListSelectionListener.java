/*
 * Bridges the course adapter's selection callbacks to the editor activity. Checkbox changes add
 * the resource to the activity's selectedResources or remove it, and then the activity refreshes
 * its selection state. Questions about whether a resource is selected or can be a move target are
 * answered by the activity itself.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

class CourseListSelectionListener implements ResCourseAdapter.SelectionListener {
    final CourseListEditorActivity activity;
    CourseListSelectionListener(CourseListEditorActivity activity){
        this.activity = activity;
    }
    @Override
    public void onSelectionChanged(boolean isChecked, Resource resource) {
        if (isChecked)
            activity.selectedResources.add(resource);
        else
            activity.selectedResources.remove(resource);

        activity.updateSelectionState();
    }

    @Override
    public boolean isSelected(Resource resource) {
        return activity.isSelected(resource);
    }

    @Override
    public boolean canMoveTo(Resource resource) {
        return activity.canMoveTo(resource);
    }
}
