/*
 * Removes a group from the current user's subscriptions. The group is converted to a Resource, and
 * ResourceDao2 deletes the matching row. On success the adapter is refreshed and both the RSS
 * subscribe time and the RSS update time are stamped. If the resource service is set, it is
 * notified of the removal whether or not the delete succeeded.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.resource.ResourceUtils;
import com.elnoren.mobile.shuxiangjinghu.resource.db.ResourceDao2;
import com.elnoren.mobile.shuxiangjinghu.rss.prefs.RssPrefs;

class GroupDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GroupListFragment3 host;
    private final Group group;

    GroupDeleteConfirmListener(GroupListFragment3 groupListFragment3, Group group) {
        this.host = groupListFragment3;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        Resource resource = ResourceUtils.fromGroup(group);
        // Owner and unit come from the current user, while key and cataid come from the converted
        // group.
        boolean success = ResourceDao2.getInstance(host.activity).delete(host.getCurrentUser().getId(),
                host.getCurrentUser().getUnitId(), resource.getKey(), resource.getCataid());
        if (success) {
            host.adapter.notifyDataSetChanged();
            // 更新RSS订阅时间
            RssPrefs.saveSubscribeTime(host.activity, System.currentTimeMillis());
            RssPrefs.saveUpdateTime(host.activity, System.currentTimeMillis());
        }

        if(host.resourceService != null) {
            host.resourceService.onResourceRemoved(resource);
        }
    }
}
