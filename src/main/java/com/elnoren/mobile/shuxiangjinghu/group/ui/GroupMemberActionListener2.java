/*
 * Holds a group member and its list position from when the dialog was built, and on any button
 * click hands both to the fragment's handleMemberAction; the button index is not checked.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class GroupMemberActionListener2 implements DialogInterface.OnClickListener {

    final SearchMemberFragment fragment;
    final GroupMember member;
    final int position;

    GroupMemberActionListener2(SearchMemberFragment fragment, GroupMember member, int position) {
        this.fragment = fragment;
        this.member = member;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.handleMemberAction(member, position);
    }
}
