/*
 * Decides ownership by comparing the current user's id with the "uid" fragment argument. It
 * returns false when the arguments or the user info are missing, or when no uid equals the user's
 * id.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class ResourceListListener implements ResourceListAdapter.OwnerCheck {

    final SubscriptionSearchFragment fragment;

    ResourceListListener(SubscriptionSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isOwner() {
        boolean isOwner = false;
        if (fragment.getArguments() != null) {
            UserInfo userInfo = fragment.getUserInfo();
            String uid = fragment.getArguments().getString("uid");
            if (userInfo != null) {
                if (userInfo.getId().equals(uid)) {
                    isOwner = true;
                }
            }
        }
        return isOwner;
    }
}
