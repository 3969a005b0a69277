/*
 * Click handler that calls exitGroup on the adapter's groupOperationListener for the Group bound
 * at construction. The listener is read from the adapter on each click.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupExitClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupExitClickListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        adapter.groupOperationListener.exitGroup(group);
    }
}
