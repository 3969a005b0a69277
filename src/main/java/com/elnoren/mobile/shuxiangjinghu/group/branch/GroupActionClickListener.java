/*
 * Click handler that passes its bound Group to the adapter's groupActionListener. That listener is
 * read at click time, not when this handler is created.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupActionClickListener implements View.OnClickListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupActionClickListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View view) {
        adapter.groupActionListener.onGroupAction(group);
    }
}
