/*
 * Routes member row operations to GroupMembersPage. Delete and manager changes close the swiped
 * row and ask for confirmation, while friend and chat actions call contactMember directly.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class GroupMemberActionListener implements GroupMemberAdapter2.OperationListener {
    final GroupMembersPage page;

    GroupMemberActionListener(GroupMembersPage page) {
        this.page = page;
    }

    @Override
    public void onDeleteMember(GroupMember member) {
        page.memberListView.closeSlideItem();
        if (member != null) {
            page.confirmDeleteMember(member);
        }
    }

    @Override
    public void onAddFriend(GroupMember member) {
        // Passing false here and true in onOpenChat is the only difference between the two contact
        // actions; both need a non-null member.
        page.contactMember(member.getUid(), false);
    }

    @Override
    public void onOpenChat(GroupMember member) {
        page.contactMember(member.getUid(), true);
    }

    @Override
    public void onAppoint(GroupMember member) {
        page.memberListView.closeSlideItem();
        page.selectedMember = member;
        // Level 1 matches the value the adapter tags as admin, and 0 its plain members.
        // selectedMember is recorded before the confirmation is shown.
        page.confirmSetManager(member, 1);
    }

    @Override
    public void onDismissAppoint(GroupMember member) {
        page.memberListView.closeSlideItem();
        page.selectedMember = member;
        page.confirmSetManager(member, 0);
    }

    @Override
    public void onAddMember() {
        page.addMembers();
    }
}
