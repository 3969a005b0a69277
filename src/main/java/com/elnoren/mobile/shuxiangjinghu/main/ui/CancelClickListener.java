package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.DialogInterface;

/** Cancel of the invite-code error dialog: the switch goes back to the stored value. */
class CancelClickListener implements DialogInterface.OnClickListener {
    final PersonalCenterFragment owner;

    CancelClickListener(PersonalCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.setSwitchState(owner.userProfile != null && owner.userProfile.getShowQrcode() == 1);
    }
}
