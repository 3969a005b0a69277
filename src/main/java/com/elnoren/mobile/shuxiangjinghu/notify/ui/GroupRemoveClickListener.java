/*
 * Forwards a click on a group row's check box to the adapter's selection listener, passing the
 * group bound to that row; nothing happens while that listener is null.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupRemoveClickListener implements View.OnClickListener {

    final GroupSelectorAdapter adapter;

    final Group group;

    GroupRemoveClickListener(GroupSelectorAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onGroupSelected(group);
        }
    }

}
