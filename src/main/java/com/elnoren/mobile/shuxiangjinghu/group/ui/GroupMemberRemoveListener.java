/*
 * On any button of a dialog, asks the fragment to remove the member captured when this listener
 * was built; the dialog is not closed here.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class GroupMemberRemoveListener implements DialogInterface.OnClickListener {

    final SearchMemberFragment fragment;
    final GroupMember member;

    GroupMemberRemoveListener(SearchMemberFragment fragment, GroupMember member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.removeMember(member);
    }
}
