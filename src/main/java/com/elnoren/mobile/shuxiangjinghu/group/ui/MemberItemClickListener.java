/*
 * Opens member info for a tapped row in the group member list.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class MemberItemClickListener implements AdapterView.OnItemClickListener {

    final GroupProfileFragment host;

    MemberItemClickListener(GroupProfileFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps that ClickUtils reports as too fast are dropped.
        if (ClickUtils.isFastClick()) {
            return;
        }
        GroupMember member = (GroupMember) parent.getItemAtPosition(position);
        // Only members of type 0 open their info; null items and other types do nothing.
        if (member != null && member.getMemberType() == 0) {
            host.openMemberInfo(member.getUid());
        }
    }
}
