package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

/**
 * Reports its group to the adapter's selection listener, which toggles it, so on a selected group
 * this removes it.
 */
class GroupRemoveClickListener implements View.OnClickListener {

    final GroupSelectorAdapter adapter;
    final Group group;

    GroupRemoveClickListener(GroupSelectorAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        // Does nothing when no listener is set.
        if (adapter.onGroupSelectedListener != null) {
            adapter.onGroupSelectedListener.onGroupSelected(group);
        }
    }
}
