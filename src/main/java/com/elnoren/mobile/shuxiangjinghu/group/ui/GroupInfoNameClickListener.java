/*
 * Forwards a click on the name row to the header's listener, passing the Group captured when
 * setData attached this listener. Ignored while no listener is set.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupInfoNameClickListener implements View.OnClickListener {
    final GroupInfoHeaderView header;
    final Group group;

    GroupInfoNameClickListener(GroupInfoHeaderView header, Group group) {
        this.header = header;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        if (header.headerListener != null) {
            header.headerListener.onGroupNameClick(group);
        }
    }
}
