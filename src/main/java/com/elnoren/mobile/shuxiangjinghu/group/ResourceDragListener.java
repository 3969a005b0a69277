/*
 * Handles drops in the drag-sort list. It moves the dragged resource within the activity's list
 * and widens the index range the activity records as affected by reordering.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.mobeta.android.dslv.DragSortListView;

class ResourceDragListener implements DragSortListView.DropListener {

    final ResourceListEditorActivity activity;

    ResourceDragListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void drop(int from, int to) {
        // A drop onto its own position changes nothing, so the range and the changed flag stay as
        // they are.
        if (from != to) {
            // A value of -1 means no drop has been recorded yet, so the first drop seeds the
            // range; a drop from 5 to 2 ends with min 2 and max 5 after the steps below.
            if (activity.dragMin == -1 || activity.dragMax == -1) {
                activity.dragMin = from;
                activity.dragMax = to;
            }

            activity.dragMin = Math.min(activity.dragMin, from);
            activity.dragMin = Math.min(activity.dragMin, to);

            activity.dragMax = Math.max(activity.dragMax, from);
            activity.dragMax = Math.max(activity.dragMax, to);

            activity.dragChanged = true;

            // Removing the item and then inserting it at index to leaves it at position to.
            Resource res = activity.resources.remove(from);
            activity.resources.add(to, res);

            activity.adapter.notifyDataSetChanged();
        }
    }
}
