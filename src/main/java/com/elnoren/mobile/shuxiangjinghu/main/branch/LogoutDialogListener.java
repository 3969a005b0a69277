/*
 * Dialog button handler that closes the dialog and then calls loadUserProfile(true) on the
 * person-center fragment; the pressed button is not checked.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.content.DialogInterface;

class LogoutDialogListener implements DialogInterface.OnClickListener {
    final PersonCenterFragment activity;

    LogoutDialogListener(PersonCenterFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.loadUserProfile(true);
    }
}
