/*
 * Handles the adapter's row callbacks for GroupMemberFragment. A member click closes any swiped
 * rows and asks to confirm removal; the action callback records the contact and opens friend
 * validation.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

class MemberActionListener2 implements GroupMemberAdapter.MemberActionListener {
    final GroupMemberFragment owner;

    MemberActionListener2(GroupMemberFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onMemberClick(ContactPersonInfo info) {
        owner.listView.closeOpenedItems();

        if (info != null) {
            owner.confirmRemove(info);
        }
    }

    @Override
    public void onMemberAlt(ContactPersonInfo info) {
    }

    @Override
    public void onMemberAction(ContactPersonInfo info) {
        // Must be set before openValidate, because onActivityResult reads it when validation
        // returns.
        owner.selectedContact = info;
        owner.openValidate(info.getUid(), true);
    }
}
