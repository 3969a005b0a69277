package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 验证消息: hosts CommentListFragment with the intent extras.
 */
public class CommentValidateMsgActivity extends SwipeModeActivity {
    Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        if (args == null) {
            args = new Bundle();
        }
        fragment = new CommentListFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }
}
