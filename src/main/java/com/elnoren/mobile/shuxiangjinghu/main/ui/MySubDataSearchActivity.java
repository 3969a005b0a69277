/*
 * Opens SearchFragment with the "args" bundle from the intent, showing the keyboard only when no
 * preset keyword arrives under "key".
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.fanzhou.util.StringUtils;

public class MySubDataSearchActivity extends FragmentHost {

    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("args");
        if (args != null) {
            keyword = args.getString("key");
        }
        // The soft input mode is set before super.onCreate and setContentView, so it applies when
        // the window first appears; a preset keyword hides the keyboard.
        if (StringUtils.isEmpty(keyword)) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // On recreation the FragmentManager restores the fragment, so it is added only on first
        // creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, SearchFragment.newInstance(args)).commit();
        }
    }
}
