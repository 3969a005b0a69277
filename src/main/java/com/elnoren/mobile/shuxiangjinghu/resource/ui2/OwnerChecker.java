/*
 * Tells the resource adapter whether the signed-in user owns the shelf being shown. It does this
 * by comparing the user's id with the "uid" fragment argument.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

class OwnerChecker implements ResourceListAdapter.OwnerCheck {

    final FolderShelfFragment fragment;

    OwnerChecker(FolderShelfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isOwner() {
        if (fragment.getArguments() == null) {
            return false;
        }
        UserInfo currentUser = fragment.getCurrentUser();
        String owner = fragment.getArguments().getString("uid");
        // The result is false when the fragment has no arguments or no current user. It is also
        // false when the uid argument is absent, because equals(null) returns false.
        return currentUser != null && currentUser.getId().equals(owner);

    }

}
