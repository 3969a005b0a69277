/*
 * Reloads the activity's group list from ContactManager2 once the task finishes and tells the
 * adapter to redraw; the task result itself is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactManager2;
import com.fanzhou.task.TaskCallback2;

/**
 * 更新分组列表
 */
class GroupListRefreshTask extends TaskCallback2 {
    final ValidateFriendActivity activity;

    GroupListRefreshTask(ValidateFriendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPostExecute(Object result) {
        activity.groups = ContactManager2.getGroupList();
        activity.groupAdapter.notifyDataSetChanged();
    }
}
