package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * The group selector in search mode (argument "from" 1): the selection made while searching goes back to the selector.
 */
public class GroupSelectorSearchActivity extends FragmentHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            args.putInt("from", 1);
            Fragment fragment = GroupSelectorFragment.newInstance(args);
            getSupportFragmentManager().beginTransaction().add(R.id.flContainer, fragment).commit();
        }
    }
}
