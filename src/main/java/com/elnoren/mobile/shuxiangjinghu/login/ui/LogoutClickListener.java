package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.ElnoRenMobileApplication;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final UserDetailFragment loginPage;

    LogoutClickListener(UserDetailFragment userDetailFragment) {
        loginPage = userDetailFragment;
    }

    /**
     * The service logs out only if it exists; the app restarts on every click.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (loginPage.accountService != null)
            loginPage.accountService.logout();
        ((ElnoRenMobileApplication) loginPage.activity.getApplication()).restartApp(loginPage.activity);
    }
}
