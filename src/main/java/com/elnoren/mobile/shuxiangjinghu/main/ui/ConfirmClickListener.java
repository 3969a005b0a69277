package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.DialogInterface;

/** Confirms turning the QR code off: the invite code and QR code are switched off on the server. */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final PersonalCenterFragment owner;

    ConfirmClickListener(PersonalCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.loadInviteCode(0);
    }
}
