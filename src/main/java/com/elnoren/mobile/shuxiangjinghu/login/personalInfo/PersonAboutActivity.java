/*
 * Hosts a UserActivesFragment in a container layout, passing it the intent's data bundle as
 * arguments. The fragment runs onFinish before back navigation proceeds.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.os.Bundle;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

public class PersonAboutActivity extends FragmentHost {


    private UserActivesFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up instead of being added twice.
            fragment = (UserActivesFragment) getSupportFragmentManager().findFragmentById(R.id.container);
            return;
        }
        fragment = new UserActivesFragment();
        Bundle params = getIntent().getBundleExtra("data");
        if (params != null) {
            fragment.setArguments(params);
        }
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        fragment.onFinish();
        super.onBackPressed();
    }
}
