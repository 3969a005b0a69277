package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 扫码加入小组: hosts AddGroupByQrFragment with the scanned text ("CaptureIsbn") and extras.
 */
public class AddGroupByQRCodeActivity extends SwipeModeActivity {
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        fragment = new AddGroupByQrFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }
}
