/*
 * Deletes a group or a folder, takes it out of the in-memory tree, then refreshes the group list
 * and WebAppRefresher. A plain group (isFolder 0) is deleted through GroupDao under the id of the
 * static GroupManager.currentGroup, and a folder (isFolder 1) through manager.deleteFolder. Any
 * other isFolder value skips storage. The refreshes run only after both the store and the cache
 * have changed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao;
import com.elnoren.mobile.shuxiangjinghu.webapp.ui.WebAppRefresher;
import com.fanzhou.util.StringUtils;

import java.util.Iterator;

class GroupDeleteTask implements Runnable {

    GroupManager manager;
    Group group;
    Context context;

    GroupDeleteTask(GroupManager manager, Group group, Context context) {
        this.manager = manager;
        this.group = group;
        this.context = context;
    }

    @Override
    public void run() {
        if (group.getIsFolder() == 0) {
            GroupDao.getInstance(context).deleteGroup(GroupManager.currentGroup.getId(), group.getId());
        } else if (group.getIsFolder() == 1) {
            manager.deleteFolder(context, group);
        }
        Group cached = manager.findGroup(group.getId());
        // A null cache entry skips this step. An entry whose isFolder is not -65409 must have a
        // parent, because the parent's list is walked. Only the first entry with an equal id is
        // removed, and the break ends the walk.
        if (cached != null && cached.getIsFolder() != -65409) {
            for (Iterator<Group> iterator = cached.getParent().getList().iterator(); iterator.hasNext(); ) {
                Group groupCache = iterator.next();
                if (StringUtils.equals(groupCache.getId(), cached.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        manager.refreshGroupList(context);
        WebAppRefresher.getInstance().refresh(1);
    }
}
