/*
 * Shows the personal QR code page by adding a QrCodeFragment straight into the window's content
 * area, with no layout of its own.
 */
package com.elnoren.mobile.shuxiangjinghu.login.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeModeActivity;

/**
 * 个人名片二维码页面
 */
public class PersonQRCodeActivity extends SwipeModeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QrCodeFragment qrCodeFragment = new QrCodeFragment();
        // android.R.id.content is the window's root content frame, so no setContentView call is
        // needed.
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, qrCodeFragment)
                .commitAllowingStateLoss();
    }
}
