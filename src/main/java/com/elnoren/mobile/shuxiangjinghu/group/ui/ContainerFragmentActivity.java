package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Opens any fragment: its class name comes in the "class" extra and its arguments in the "data"
 * bundle.
 */
public class ContainerFragmentActivity extends SwipeModeActivity {
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String className = getIntent().getStringExtra("class");
        Bundle data = getIntent().getBundleExtra("data");
        if (className == null) {
            finish();
            return;
        }
        fragment = Fragment.instantiate(this, className, data);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }
}
