/*
 * Saves the group profile by calling the editor activity's saveProfile when the bound view is
 * clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ProfileSaveClickListener implements View.OnClickListener {

    final GroupProfileEditorActivity activity;

    ProfileSaveClickListener(GroupProfileEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.saveProfile();
    }
}
