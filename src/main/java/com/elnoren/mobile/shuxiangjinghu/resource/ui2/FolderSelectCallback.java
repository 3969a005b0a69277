/*
 * Finishes a subscribe started by ResourceActionListener2.onSubscribe once the user picks a target
 * folder. The resource is placed in that folder and stored locally if not already present. It is
 * also handed to the cloud service when that service is bound.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.data.RssPrefs;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.ToastUtils;

class FolderSelectCallback implements FolderPicker.OnFolderSelectedListener {

    final ResourceActionListener2 parent;
    final Resource res;

    FolderSelectCallback(ResourceActionListener2 parent, Resource res) {
        this.parent = parent;
        this.res = res;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource backFolder) {
        res.setCfid(folderId);
        // The order is taken before the duplicate check, so the resource's order changes even when
        // it is already stored.
        res.setOrder(ResourceDao2.getInstance(parent.fragment.activity).getNextOrder());
        ResourceDao2 dao = ResourceDao2.getInstance(parent.fragment.activity);
        // Duplicates are detected by owner, unit id, key and cataid; a duplicate skips the insert,
        // the toast and both refreshes.
        if (!dao.exists(this.res.getOwner(), this.res.getUnitId(), this.res.getKey(), this.res.getCataid())) {
            ResourceDao2.getInstance(parent.fragment.activity).insert(this.res);
            RssPrefs.setLastUpdateTime(parent.fragment.activity, System.currentTimeMillis());
            if (parent.fragment.isAdded()) {
                ToastUtils.show(parent.fragment.activity, R.string.add_subscription_success);
            }
            parent.fragment.adapter.notifyDataSetChanged();
            WebAppRefresher.getInstance().refresh(1);
        }
        // Runs for duplicates too; a null binder means the service has not connected.
        if (parent.fragment.cloudService != null) {
            parent.fragment.cloudService.addResource(res);
        }
    }
}
