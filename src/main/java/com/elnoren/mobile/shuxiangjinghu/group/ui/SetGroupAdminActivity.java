/*
 * Screen that passes the intent's "args" bundle to FragmentScreenActivity and supplies a new
 * SetGroupAdminFragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 设置管理员: hosts SetGroupAdminFragment.
 */
public class SetGroupAdminActivity extends FragmentScreenActivity {

    @Override
    protected Bundle fragmentArgs() {
        return getIntent().getBundleExtra("args");
    }

    @Override
    protected Fragment newFragment(Bundle args) {
        return new SetGroupAdminFragment();
    }
}
