package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 扫码加入小组: hosts AddGroupByQrFragment with the scanned text ("CaptureIsbn") and extras.
 */
public class AddGroupByQRCodeActivity extends FragmentScreenActivity {

    @Override
    protected Fragment newFragment(Bundle args) {
        return new AddGroupByQrFragment();
    }
}
