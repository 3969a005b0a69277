package com.elnoren.mobile.shuxiangjinghu.chat.ui;

import com.elnoren.mobile.shuxiangjinghu.contacts.ContactPersonInfo;

/**
 * The member rows' buttons: the action button removes the member (owner only, asked first), the
 * other one asks to add or remove the member as a friend, a tap opens the profile.
 */
class MemberActionListener implements GroupMemberAdapter.MemberActionListener {

    final ConversationGroupDetailActivity activity;

    MemberActionListener(ConversationGroupDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMemberAction(ContactPersonInfo member) {
        activity.confirmRemoveMember(member);
    }

    @Override
    public void onMemberAlt(ContactPersonInfo member) {
        activity.openFriendValidation(member.getUid(), !activity.contactManager.isFriend(member.getUid()));
    }

    @Override
    public void onMemberClick(ContactPersonInfo member) {
        activity.openUserInfo(member.getUid());
    }
}
