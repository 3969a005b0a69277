/*
 * Hosts a GroupMemberFragment in the content view and passes it the intent's "args" bundle as its
 * arguments.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;

import com.elnoren.core.FragmentHost;

/**
 * 小组成员
 */
public class GroupMemberActivity extends FragmentHost {
    GroupMemberFragment memberFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the restored fragment is already attached, so it is reused instead of
        // adding a second copy.
        if (savedInstanceState != null && getSupportFragmentManager()
                .findFragmentById(android.R.id.content) instanceof GroupMemberFragment) {
            memberFragment = (GroupMemberFragment) getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            return;
        }

        final Bundle args = getIntent().getBundleExtra("args");
        memberFragment = new GroupMemberFragment();
        memberFragment.setArguments(args);

        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, memberFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first, and the default back behaviour always follows.
        memberFragment.handleBackPressed();
        super.onBackPressed();
    }
}
