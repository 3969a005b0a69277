/*
 * Routes adapter member actions to the fragment: a click asks to remove the member, and the action
 * and alternate callbacks open friend validation to add or to remove.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class GroupMemberActionListener implements GroupMemberAdapter.MemberActionListener {
    final ChatGroupDetailFragment fragment;

    GroupMemberActionListener(ChatGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMemberClick(ContactPersonInfo info) {
        // Any swiped-open row is closed first, even when info is null.
        fragment.listView.closeOpenedItems();

        if (info != null) {
            fragment.confirmRemoveMember(info);
        }
    }

    @Override
    public void onMemberAction(ContactPersonInfo userID) {
        fragment.openValidateFriend(userID.getUid(), true);
    }

    @Override
    public void onMemberAlt(ContactPersonInfo userInfo) {
        // add=false makes the validation screen receive removeFriend=true.
        fragment.openValidateFriend(userInfo.getUid(), false);
    }
}
