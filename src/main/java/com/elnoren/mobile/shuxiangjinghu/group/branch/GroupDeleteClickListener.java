/*
 * Click handler that calls deleteGroup on the adapter's groupOperationListener for the Group bound
 * at construction. The listener is read from the adapter on each click.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupDeleteClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupDeleteClickListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        adapter.groupOperationListener.deleteGroup(group);
    }
}
