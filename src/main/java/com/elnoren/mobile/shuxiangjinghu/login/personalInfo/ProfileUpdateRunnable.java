/*
 * Runnable that binds a given user profile to the profile fragment's profile view, so the binding
 * can be handed to whatever runs it later.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import com.elnoren.mobile.shuxiangjinghu.group.UserProfile;

class ProfileUpdateRunnable implements Runnable {
    final PersonInfoFragment.ProfileCallback callback;
    final UserProfile profile;

    ProfileUpdateRunnable(PersonInfoFragment.ProfileCallback callback, UserProfile profile) {
        this.callback = callback;
        this.profile = profile;
    }

    @Override
    public void run() {
        this.callback.fragment.profileView.bindProfile(this.profile);
    }
}
