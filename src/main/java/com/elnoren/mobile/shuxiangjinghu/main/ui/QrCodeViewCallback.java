/*
 * Forwards QR-code view actions to the personal center: a chosen expiry timestamp goes to
 * updateExpireTime, a refresh request opens GroupScanInstructionsActivity from the owner's
 * activity, and forward requests do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Intent;

import com.elnoren.mobile.shuxiangjinghu.group.ui.GroupScanInstructionsActivity;

/**
 * 二维码操作回调
 * 处理二维码的过期时间选择和扫描引导跳转
 */
class QrCodeViewCallback implements UserQRCodeView.OnQRCodeActionListener {

    final PersonalCenterFragment owner;

    QrCodeViewCallback(PersonalCenterFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onExpireTimeSelected(long timestamp) {
        owner.updateExpireTime(timestamp);
    }

    @Override
    public void onRefreshRequested() {
        Intent intent = new Intent(owner.activity, GroupScanInstructionsActivity.class);
        owner.activity.startActivity(intent);
    }

    @Override
    public void onForwardRequested() {
    }
}
