/*
 * Turns praise list actions into PraiseUserActivity calls. Add and remove both open friend
 * validation with the uid as a string and differ only in the boolean, while item taps open the
 * user's profile.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;

class PraiseUserActionListener implements PraiseUserAdapter2.PraiseListener {

    final PraiseUserActivity host;

    PraiseUserActionListener(PraiseUserActivity host) {
        this.host = host;
    }

    @Override
    public void onAddFriend(PraiseUser user) {
        host.openFriendValidation(user.getUid() + "", false);
    }

    @Override
    public void onRemoveFriend(PraiseUser user) {
        host.openFriendValidation(user.getUid() + "", true);
    }

    @Override
    public void onItemClick(PraiseUser user) {
        host.openUserProfile(user.getUid());
    }
}
