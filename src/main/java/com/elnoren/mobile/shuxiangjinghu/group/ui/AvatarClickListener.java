/*
 * Handles a tap on one avatar slot: a slot with no member asks the view's OnViewClickListener to
 * add a member, and a filled slot opens that member's user info screen.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.GroupMember;

class AvatarClickListener implements View.OnClickListener {
    final GroupMemberAvatarView avatarView;
    final GroupMember member;

    AvatarClickListener(GroupMemberAvatarView avatarView, GroupMember member) {
        this.avatarView = avatarView;
        this.member = member;
    }

    @Override
    public void onClick(View v) {
        // Exceptions are printed and not rethrown; if no listener is set, tapping the add slot
        // does nothing.
        try {
            if (member == null) {
                if (avatarView.viewClickListener != null) {
                    avatarView.viewClickListener.onAddMemberClick();
                }
            } else {
                avatarView.openUserInfo(member.getUid());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
