/*
 * Handles the QR-code switch toggle: it checks login, then the user profile, and only then asks
 * the owner to store the new state as 1 for on or 0 for off.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.widget.CompoundButton;

/**
 * 二维码开关监听器
 * 控制二维码分享功能的启用/禁用
 */
class QrCodeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    final PersonalCenterFragment owner;

    QrCodeSwitchListener(PersonalCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton switchButton, boolean checked) {
        // When checkLoginAndRedirect returns true, a switch that was turned on is put back off and
        // nothing is saved.
        if (owner.checkLoginAndRedirect()) {
            if (checked) {
                owner.setSwitchState(!checked);
            }
            return;
        }
        if (owner.userProfile == null) {
            owner.setSwitchState(!checked);
            owner.showInviteError();
            return;
        }
        owner.toggleQrcode(!checked ? 0 : 1);
    }
}
