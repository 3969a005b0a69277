/*
 * Reports whether the signed-in user is the user whose uid was passed in the fragment's arguments.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class OwnerCheckCallback implements ResourceAdapter.OwnerCheck {
    final ResourceFragment fragment;
    OwnerCheckCallback(ResourceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isArgumentUserOwner() {
        boolean owner = false;
        // Returns false when there are no arguments or no user info; a missing uid argument
        // compares unequal and also gives false.
        if (fragment.getArguments() != null) {
            UserInfo userInfo = fragment.getUserInfo();
            String uid = fragment.getArguments().getString("uid");
            if (userInfo != null) {
                if (userInfo.getId().equals(uid)) {
                    owner = true;
                }
            }
        }
        return owner;
    }
}
