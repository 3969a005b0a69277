/*
 * Hosts a single FolderShelfParentFragment in the common container and lets it handle Back until
 * it has no inner page left to go back to.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.os.Bundle;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

public class FolderShelfParentActivity extends FragmentHost {

    private FolderShelfParentFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        // After recreation the FragmentManager has already restored the fragment, so it is looked
        // up instead of adding a second copy.
        if (savedInstanceState != null) {
            fragment = (FolderShelfParentFragment) getSupportFragmentManager().findFragmentById(R.id.flContainer);
            return;
        }
        fragment = new FolderShelfParentFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();

    }

    @Override
    public void onBackPressed() {
        if (fragment.canGoBack()) {
            fragment.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
