package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class GroupMemberItemClickListener implements AdapterView.OnItemClickListener {
    final GroupMembersPage page;

    GroupMemberItemClickListener(GroupMembersPage page) {
        this.page = page;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupMember groupMember = (GroupMember) parent.getItemAtPosition(position);
        // Only items of member type 0 open user info; null items and every other type are ignored
        // on tap.
        if (groupMember != null && groupMember.getMemberType() == 0) {
            page.openUserInfo(groupMember.getUid());
        }
    }
}
