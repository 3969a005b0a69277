package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
    final UserDetailFragment loginPage;

    RetryClickListener(UserDetailFragment userDetailFragment) {
        this.loginPage = userDetailFragment;
    }

    /**
     * Retry reloads ban info through the fragment with the same argument.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        loginPage.loadBanInfo(1);
    }
}
