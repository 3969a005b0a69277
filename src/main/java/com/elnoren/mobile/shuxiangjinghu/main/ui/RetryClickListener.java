package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.DialogInterface;

/** "重新加载" of the invite-code error dialog: loads the profile and invite code again. */
class RetryClickListener implements DialogInterface.OnClickListener {
    final PersonalCenterFragment owner;

    RetryClickListener(PersonalCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.loadUserProfile(true);
    }
}
