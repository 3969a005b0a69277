/*
 * Dialog button listener that logs out through the account binder if it is bound, then restarts
 * the whole app from the fragment's context.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.ElnoRenMobileApplication;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final PersonProfileFragment owner;

    LogoutDialogListener(PersonProfileFragment personProfileFragment) {
        this.owner = personProfileFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // The restart below runs even when no binder is bound.
        if (owner.accountBinder != null) {
            owner.accountBinder.logout();
        }

        ((ElnoRenMobileApplication) owner.context.getApplication()).restartApp(owner.context);
    }
}
