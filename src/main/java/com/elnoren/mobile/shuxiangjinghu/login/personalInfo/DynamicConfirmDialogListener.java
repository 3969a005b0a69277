package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class DynamicConfirmDialogListener implements DialogInterface.OnClickListener {
    final PersonDynamicFragment owner;
    final int actionType;
    final DynamicDataInfo info;

    DynamicConfirmDialogListener(
            PersonDynamicFragment owner, int actionType, DynamicDataInfo info) {
        this.owner = owner;
        this.actionType = actionType;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // actionType 1 stops following the circle of the item. Any other value clears the
        // top sign for the creator id. The pressed button is not checked.
        if (actionType == 1) {
            owner.setCircleAttention(info, false);
        } else {
            owner.setContactTopSign(info.getCreateId(), false);
        }
    }
}
