/*
 * Dialog button handler that logs out when the fragment has an account service, then restarts the
 * app from the fragment's activity; the restart happens even when the service is null.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.ElnoRenMobileApplication;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final UserDetailFragment fragment;

    LogoutClickListener(UserDetailFragment userDetailFragment) {
        fragment = userDetailFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (fragment.accountService != null)
            fragment.accountService.logout();
        ((ElnoRenMobileApplication) fragment.activity.getApplication()).restartApp(fragment.activity);
    }
}
