/*
 * Forwards a checkbox change on a plain group row to the adapter's callback, together with the
 * group that row was bound to.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.widget.CompoundButton;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupMemberCheckListener implements CompoundButton.OnCheckedChangeListener {

    GroupSelectorAdapter adapter;
    Group group;

    GroupMemberCheckListener(GroupSelectorAdapter adapter, Group group) {
        this.adapter = adapter;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The callback is read at each event, so setCallback on the adapter must have run before
        // any tap.
        adapter.callback.onCheckChanged(group, isChecked);
    }
}
