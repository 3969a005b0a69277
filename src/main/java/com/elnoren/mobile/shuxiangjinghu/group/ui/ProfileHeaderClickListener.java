/*
 * Forwards a click on the profile header to onHeaderClicked on the binder's outer object; no other
 * state is read or changed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ProfileHeaderClickListener implements View.OnClickListener {

    final GroupProfileEditorActivity.ProfileBinder profileBinder;

    ProfileHeaderClickListener(GroupProfileEditorActivity.ProfileBinder profileBinder) {
        this.profileBinder = profileBinder;
    }

    @Override
    public void onClick(View v) {
        profileBinder.outer.onHeaderClicked();
    }
}
