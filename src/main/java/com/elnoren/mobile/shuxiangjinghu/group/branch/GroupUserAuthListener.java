/*
 * Receives the user's permissions from the topic list and stores them on the fragment. It then
 * redraws the second right button, whose member look depends on the add flag.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.group.UserAuth;

class GroupUserAuthListener implements TopicListFragment.UserAuthListener {
    final GroupDetailFragment owner;

    GroupUserAuthListener(GroupDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onUserAuthUpdated(UserAuth auth) {
        owner.userAuth = auth;
        owner.refreshJoinButton();
    }
}
