/*
 * Stores the suppress flag for a key under the static GroupManager.currentGroup id and posts the
 * outcome through manager.handler.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.Context;

import com.elnoren.mobile.shuxiangjinghu.group.dao.GroupDao;

class GroupTipSaveTask implements Runnable {

    GroupManager manager;
    Context context;
    String key;
    boolean suppress;
    Context callbackContext;
    GroupManager.GroupTipSaveListener listener;

    GroupTipSaveTask(GroupManager manager, Context context, String key, boolean suppress,
                     Context callbackContext, GroupManager.GroupTipSaveListener listener) {
        this.manager = manager;
        this.context = context;
        this.key = key;
        this.suppress = suppress;
        this.callbackContext = callbackContext;
        this.listener = listener;
    }

    @Override
    public void run() {
        boolean result = true;
        // When a row changes, the result equals suppress and the group list is refreshed. With no
        // row changed, suppress true gives false and suppress false keeps true, so unsuppressing a
        // missing key reports true.
        if (GroupDao.getInstance(context).updateSuppressTip(GroupManager.currentGroup.getId(), key, suppress ? 1 : 0) > 0) {
            result = suppress;
            manager.refreshGroupList(context);
        } else {
            if (suppress) {
                result = false;
            }
        }
        manager.handler.post(new GroupTipSaveCallbackTask(this, result));
    }

}
