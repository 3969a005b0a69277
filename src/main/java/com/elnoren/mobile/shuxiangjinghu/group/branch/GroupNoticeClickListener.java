/*
 * Click handler for the notice view that calls openGroupMessages, the same method
 * GroupMessageClickListener uses. Both views therefore lead to one action for the bound Group.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupNoticeClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupNoticeClickListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        adapter.groupOperationListener.openGroupMessages(group);
    }
}
