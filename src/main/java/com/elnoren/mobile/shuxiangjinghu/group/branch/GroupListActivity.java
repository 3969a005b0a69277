package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The group home (GroupListFragment) as a screen of its own; the intent's extras are the fragment's arguments.
 */
public class GroupListActivity extends FragmentHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();

            Fragment fragment = GroupListFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }
}
