package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 小组资料: hosts GroupInfoFragment; the opener passes the group as "group", the fragment reads "groupInfo".
 */
public class GroupInfoActivity extends SwipeModeActivity {
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getBundleExtra("args");
        if (args == null) {
            args = new Bundle();
        }
        if (!args.containsKey("groupInfo")) {
            args.putParcelable("groupInfo", args.getParcelable("group"));
        }
        fragment = new GroupInfoFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }
}
