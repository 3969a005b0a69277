/*
 * Updates the tip time of a group the manager already counts, under the static
 * GroupManager.currentGroup id.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao;

class GroupUpdateTask implements Runnable {

    GroupManager manager;
    String key;
    Context context;
    long time;

    GroupUpdateTask(GroupManager manager, String groupId, Context context, long time) {
        this.manager = manager;
        this.key = groupId;
        this.context = context;
        this.time = time;
    }

    @Override
    public void run() {
        boolean groupKnown = manager.countGroupsById(key) > 0;
        if (groupKnown) {
            if (GroupDao.getInstance(context).updateTipTime(GroupManager.currentGroup.getId(), key, time) > 0) {
                // Refreshes the list only when the store reports at least one changed row. An id
                // the manager does not know skips the store entirely.
                manager.refreshGroupList(context);
            }
        }

    }
}
