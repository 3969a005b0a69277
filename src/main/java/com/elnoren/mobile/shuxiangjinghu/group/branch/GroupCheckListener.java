/*
 * Checkbox handler that reports its bound Group and the new checked state to the adapter's
 * checkListener. The listener is read when the state changes, not at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupCheckListener implements CompoundButton.OnCheckedChangeListener {
    final GroupListAdapter adapter;
    final Group group;

    GroupCheckListener(GroupListAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        adapter.checkListener.onGroupChecked(group, isChecked);
    }

}
