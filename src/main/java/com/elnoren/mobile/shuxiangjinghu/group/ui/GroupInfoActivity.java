package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 小组资料: hosts GroupInfoFragment; the opener passes the group as "group", the fragment reads "groupInfo".
 */
public class GroupInfoActivity extends FragmentScreenActivity {

    @Override
    protected Bundle fragmentArgs() {
        return getIntent().getBundleExtra("args");
    }

    @Override
    protected Fragment newFragment(Bundle args) {
        if (!args.containsKey("groupInfo")) {
            args.putParcelable("groupInfo", args.getParcelable("group"));
        }
        return new GroupInfoFragment();
    }
}
