/*
 * Saves a resource into the folder the user picked. It stamps the resource with the folder id, the
 * current user's id and unit, and the next sort order, then requests a web app refresh. It inserts
 * the resource into the local database unless a matching record exists, and then notifies the
 * fragment's resource store.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;

class FolderSelectedHandler implements FolderPicker.FolderSelectListener {
    final Resource resource;
    final ResourceActionListener parent;

    FolderSelectedHandler(ResourceActionListener parent, Resource resource) {
        this.parent = parent;
        this.resource = resource;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource targetFolder) {
        resource.setCfid(folderId);
        resource.setOwner(parent.fragment.getUserInfo().getId());
        resource.setUnitId(parent.fragment.getUserInfo().getUnitId());
        resource.setOrder(ResourceDao2.getInstance(parent.fragment.context).getNextOrder());

        WebAppRefresher.getInstance().requestRefresh(1);

        // A match on owner, unit, key and cataid counts as already stored; nothing is inserted
        // then, but the store below is still notified.
        boolean exist = ResourceDao2.getInstance(parent.fragment.context).exists(resource.getOwner(),
                resource.getUnitId(), resource.getKey(), resource.getCataid());

        if (!exist) {
            if (ResourceDao2.getInstance(parent.fragment.context).insert(resource)) {
                // The update time and the adapter refresh happen only when the insert reports
                // success.
                RssPrefs.setLastUpdateTime(parent.fragment.context, System.currentTimeMillis());
                parent.fragment.adapter.notifyDataSetChanged();
            }
        }
        if (parent.fragment.resourceStore != null) {
            parent.fragment.resourceStore.onResourceSaved(resource);
        }
    }
}
