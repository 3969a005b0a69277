/*
 * Long-press handler for the shelf list. It opens the fragment's edit mode for a resource row,
 * passing 1 if that row is pinned and 0 otherwise. When hisSubscribe is set or the shelf shows the
 * BOOKMARK_FOLDER_ID folder, it does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;

class ResourceLongClickListener implements AdapterView.OnItemLongClickListener {

    final FolderShelfFragment fragment;

    ResourceLongClickListener(FolderShelfFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // no edit mode for shared folders or resources restored from the local log
        if (!fragment.hisSubscribe && fragment.folderInfo.getCfid() != FolderShelfFragment.BOOKMARK_FOLDER_ID) {
            // Positions include list headers. With one header, for example, position 3 is resource
            // index 2, and positions at or past the resource count are ignored.
            int itemIndex = position - fragment.listView.getHeaderViewsCount();
            if (itemIndex < fragment.resources.size()) {
                Object object = parent.getItemAtPosition(position);
                if (object instanceof Resource) {
                    Resource resource = (Resource) object;
                    // A topsign of 1 opens edit mode with 1, and any other value opens it with 0.
                    fragment. openEditMode(resource.getTopsign() == 1 ? 1 : 0);
                }
            }
        }
        // The handler returns true on every path, so every long press is consumed even when edit
        // mode does not open.
        return true;
    }
}
