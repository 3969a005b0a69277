/*
 * Click handler that calls muteGroup on the adapter's groupOperationListener for the Group bound
 * at construction. The listener is read from the adapter on each click.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupMuteClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupMuteClickListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        adapter.groupOperationListener.muteGroup(group);
    }
}
