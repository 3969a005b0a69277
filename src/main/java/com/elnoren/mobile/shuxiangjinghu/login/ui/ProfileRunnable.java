/*
 * Runnable that saves one user profile through the fragment's contact manager, which it reaches
 * via the profile loader; the profile is captured at construction so the save can run later.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;

class ProfileRunnable implements Runnable {
    final UserDetailFragment.ProfileLoader outer;
    final UserProfile profile;

    ProfileRunnable(UserDetailFragment.ProfileLoader profileLoader, UserProfile userProfile) {
        this.outer = profileLoader;
        this.profile = userProfile;
    }

    @Override
    public void run() {
        outer.outer.contactManager.saveUserProfile(profile);
    }
}
