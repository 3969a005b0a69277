/*
 * Hosts the resource home fragment in a single container and merges the intent's "args" bundle
 * into that fragment's own arguments before adding it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Bundle;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.resource.ui2.ResourceHomeFragment;

/**
 * The user's resources ("书房") on their own page: the resource home, given the "args" extras
 * (e.g. isShowBackBtn).
 */
public class ResourceActivity extends FragmentHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            ResourceHomeFragment fragment = ResourceHomeFragment.newInstance();
            Bundle args = getIntent().getBundleExtra("args");
            if (args != null) {
                fragment.getArguments().putAll(args);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }
}
