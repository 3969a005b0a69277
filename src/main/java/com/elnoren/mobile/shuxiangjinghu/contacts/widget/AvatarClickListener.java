package com.elnoren.mobile.shuxiangjinghu.contacts.widget;

import android.view.View;

/**
 * The avatar of a friend row opens the friend's profile.
 */
class AvatarClickListener implements View.OnClickListener {
    final FriendItemView view;

    AvatarClickListener(FriendItemView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (view.personInfo == null || view.personInfo.getUid() == null) {
            return;
        }
        try {
            view.openUserInfo(Integer.parseInt(view.personInfo.getUid().trim()));
        } catch (NumberFormatException e) {
            // a uid that is not a number names no profile
        }
    }
}
