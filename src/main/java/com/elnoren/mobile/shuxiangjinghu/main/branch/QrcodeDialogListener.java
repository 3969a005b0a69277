/*
 * Dialog button handler that resets the privacy switch to match the loaded profile: on when
 * getShowQrcode() is 1, off otherwise. It then closes the dialog and expects userProfile to be
 * non-null.
 */
package com.elnoren.mobile.shuxiangjinghu.main.branch;

import android.content.DialogInterface;

class QrcodeDialogListener implements DialogInterface.OnClickListener {
    final PersonCenterFragment activity;

    QrcodeDialogListener(PersonCenterFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.setPrivacySwitch(activity.userProfile.getShowQrcode() == 1);
        dialog.dismiss();
    }
}
