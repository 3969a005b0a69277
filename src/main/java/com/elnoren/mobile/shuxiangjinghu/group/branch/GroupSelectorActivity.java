package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * Picks groups (GroupSelectorFragment); the selection reaches GroupSelectionManager's listener. Extras: "title", GroupSelectorFragment.EXTRA_SELECT_MODE.
 */
public class GroupSelectorActivity extends FragmentHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();

            Fragment fragment = GroupSelectorFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }
}
