/*
 * Keeps the activity's selectedResources list in step with selection changes in the adapter.
 * Resources are matched by key, not by object identity. The activity's title and buttons are
 * refreshed after every change.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupResourceAdapter;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.fanzhou.util.StringUtils;

import java.util.Iterator;

class ResourceSelectionListener implements GroupResourceAdapter.SelectionListener {

    final ResourceListEditorActivity activity;

    ResourceSelectionListener(ResourceListEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isSelected(Resource res) {
        // Linear scan by key, so two distinct Resource objects with equal keys count as one
        // selection.
        for (Resource resource : activity.selectedResources) {
            if (StringUtils.isEqual(resource.getKey(), res.getKey())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSelectionChanged(boolean selected, Resource res) {
        if (!selected) {
            // The iterator lets an entry be removed during the loop without a
            // ConcurrentModificationException; only the first entry with a matching key is
            // removed.
            for (Iterator<Resource> iterator = activity.selectedResources.iterator(); iterator.hasNext();) {
                Resource resource = iterator.next();
                if (StringUtils.isEqual(resource.getKey(), res.getKey())) {
                    iterator.remove();
                    break;
                }
            }
        } else {
            // Adding does not check whether the key is already present, and each deselect removes
            // one matching entry.
            activity.selectedResources.add(res);
        }

        activity.refreshTitle();
        activity.refreshButtons();
    }
}
