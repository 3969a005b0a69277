/*
 * Stores a resource in the folder chosen from the move dialog: it sets the folder id, saves the
 * resource locally if it is not yet present, refreshes the list, and hands the resource to the
 * cloud service.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.fanzhou.util.ToastUtils;

class FolderSelectCallback implements FolderMoveDialog.OnFolderSelectedListener {

    final GroupListFragment2 fragment;
    final Resource resource;

    FolderSelectCallback(GroupListFragment2 fragment, Resource resource) {
        this.fragment = fragment;
        this.resource = resource;
    }

    @Override
    public void onSelectedFolderId(long id, Resource destResr) {
        resource.setCfid(id);
        // The lookup uses owner, unit id, key and cataid; when a match exists, nothing is inserted
        // and no toast or refresh happens.
        if (!ResourceDao2.getInstance(fragment.activity).exists(resource.getOwner(),
                resource.getUnitId(), resource.getKey(), resource.getCataid())) {
            boolean success = ResourceDao2.getInstance(fragment.activity).insert(resource);
            if (success) {
                if (fragment.isAdded()) {
                    ToastUtils.show(fragment.activity, R.string.add_subscription_success);
                }
                RssPrefs.setUpdateTime(fragment.activity, System.currentTimeMillis());
                fragment.adapter.rebuildItems();
                fragment.adapter.notifyDataSetChanged();
            }
        }
        // Runs whether or not the local insert happened, so the cloud service also receives a
        // resource that was already stored.
        if (fragment.cloudService != null) {
            fragment.cloudService.addResource(resource);
        }
    }
}
