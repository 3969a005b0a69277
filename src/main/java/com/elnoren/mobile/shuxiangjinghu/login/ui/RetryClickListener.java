package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final UserDetailFragment fragment;

    RetryClickListener(UserDetailFragment userDetailFragment) {
        this.fragment = userDetailFragment;
    }

    /**
     * Retry sends the ban state again through the fragment with the same argument.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.setBanState(1);
    }
}
