/*
 * Persists the red-hint switch through the header's group DAO, keyed by the bbsid of the group
 * captured when setData attached this listener.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.CompoundButton;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupInfoRedHintCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final GroupInfoHeaderView header;
    final Group group;

    GroupInfoRedHintCheckedListener(GroupInfoHeaderView header, Group group) {
        this.header = header;
        this.group = group;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The DAO stores a hidden flag, so checking the switch stores false and unchecking it
        // stores true.
        header.groupDao.setRedHintHidden(group.getBbsid(), !isChecked);
    }
}
