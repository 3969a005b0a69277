/*
 * Saves a resource into the folder the user picked. The folder id is set on the resource, and
 * ResourceDao2 inserts it only when no matching row exists. A successful insert shows a toast,
 * stamps the RSS subscribe time and refreshes the adapter. If the resource service is set, it is
 * told of the addition even when the resource already existed or the insert failed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.FolderMoveDialog;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;
import com.fanzhou.util.ToastUtils;

class FolderSubscribeListener implements FolderMoveDialog.OnFolderSelectedListener {
    final GroupListFragment3 host;
    final Resource resource;

    FolderSubscribeListener(GroupListFragment3 groupListFragment3, Resource resource) {
        this.host = groupListFragment3;
        this.resource = resource;
    }

    @Override
    public void onSelectedFolderId(long folderId, Resource folder) {
        resource.setCfid(folderId);

        // The existence check uses owner, unit id, key and cataid. The folder id set just above
        // plays no part in it.
        boolean rsubscribed = ResourceDao2.getInstance(host.activity).isExist(resource.getOwner(),
                resource.getUnitId(), resource.getKey(), resource.getCataid());
        if (!rsubscribed) {
            if (ResourceDao2.getInstance(host.activity).insert(resource)) {
                // The toast needs an attached fragment, but the time stamp and refresh run either
                // way.
                if (host.isAdded()) {
                    ToastUtils.showTextRes(host.activity, R.string.add_subscription_success);
                }

                // 更新RSS订阅时间
                RssPrefs.saveSubscribeTime(host.activity, System.currentTimeMillis());
                host.adapter.notifyDataSetChanged();
            }
        }

        if(host.resourceService != null) {
            host.resourceService.onResourceAdded(resource);
        }
    }
}
