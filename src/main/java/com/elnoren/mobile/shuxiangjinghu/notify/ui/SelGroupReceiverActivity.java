/*
 * Hosts SelGroupsFragment in the add-member layout and passes it the launching extras unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

public class SelGroupReceiverActivity extends FragmentHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notify_member);

        Bundle args = getIntent().getExtras();

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the existing fragment, so adding it again
        // would create a duplicate.
        if (savedInstanceState == null) {
            SelGroupsFragment selGroupsFragment = new SelGroupsFragment();
            selGroupsFragment.setArguments(args);
            fragmentManager.beginTransaction().add(R.id.ll_parent, selGroupsFragment).commit();
        }

    }

    @Override
    public void onBackPressed() {
        // Only delegates; Back behaves as in the parent class.
        super.onBackPressed();
    }
}
