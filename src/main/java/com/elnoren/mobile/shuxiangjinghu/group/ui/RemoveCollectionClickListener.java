/*
 * Runs when removing a group's subscription is confirmed. The local record is deleted by user id,
 * unit id, key and catalog id built from the group. A successful delete refreshes the list and
 * stamps both the last subscribe time and the last sync time.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.store.RssPrefs;

class RemoveCollectionClickListener implements DialogInterface.OnClickListener {
    final GroupListFragment4 fragment;
    final Group group;

    RemoveCollectionClickListener(GroupListFragment4 fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Resource resource = ResourceUtils.fromGroup(group);
        boolean deleteSuccess = ResourceDao2.getInstance(fragment.activity).deleteByKey(fragment.getCurrentUser().getId(), fragment
                .getCurrentUser().getUnitId(), resource.getKey(), resource.getCataid());
        if (deleteSuccess) {
            fragment.adapter.notifyDataSetChanged();
            RssPrefs.setLastSubscribeTime(fragment.activity, System.currentTimeMillis());
            RssPrefs.setLastSyncTime(fragment.activity, System.currentTimeMillis());
        }

        // The online removal is requested whenever the cloud service is bound, even when the local
        // delete failed.
        if (fragment.cloudService != null) {
            fragment.cloudService.removeResourceOnline(resource);
        }
    }

}
