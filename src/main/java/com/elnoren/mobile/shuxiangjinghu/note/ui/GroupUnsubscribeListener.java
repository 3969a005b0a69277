/*
 * Unsubscribes the current user from a group on confirm: the group is turned into a Resource, its
 * local record is deleted, and the cloud service is told to remove it.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;

class GroupUnsubscribeListener implements DialogInterface.OnClickListener {

    final GroupListFragment2 fragment;
    final Group group;

    GroupUnsubscribeListener(GroupListFragment2 fragment, Group group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Resource resource = ResourceUtils.fromGroup(group);
        // The row is matched by the current user's id and unit id together with the resource's key
        // and cataid.
        boolean success = ResourceDao2.getInstance(fragment.activity)
                .delete(fragment.getCurrentUser().getId(), fragment.getCurrentUser().getUnitId(),
                        resource.getKey(), resource.getCataid());
        if (success) {
            fragment.adapter.rebuildItems();
            fragment.adapter.notifyDataSetChanged();
            RssPrefs.setUpdateTime(fragment.activity, System.currentTimeMillis());
            RssPrefs.setRemoveTime(fragment.activity, System.currentTimeMillis());
        }
        // The cloud removal is requested even when the local delete found nothing.
        if (fragment.cloudService != null) {
            fragment.cloudService.removeResource(resource);
        }
    }

}
