/*
 * Dialog button listener that resets the owner's QR-code switch to the saved profile value (on
 * only when getShowQrcode() is 1), then dismisses the dialog, whichever button was pressed.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.DialogInterface;

/**
 * 二维码功能对话框按钮监听器
 * 点击后按用户资料恢复开关状态
 */
class QrCodeDialogConfirmListener implements DialogInterface.OnClickListener {

    final PersonalCenterFragment owner;

    QrCodeDialogConfirmListener(PersonalCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.setSwitchState(owner.userProfile.getShowQrcode() == 1);
        dialog.dismiss();
    }
}
