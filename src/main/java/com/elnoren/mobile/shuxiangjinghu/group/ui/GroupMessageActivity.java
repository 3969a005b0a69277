/*
 * Shows a GroupMessageFragment, built from the intent's "args" bundle, inside flContainer of the
 * common fragment layout.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;

/**
 * 小组消息
 */
public class GroupMessageActivity extends SwipeModeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        final Bundle args = getIntent().getBundleExtra("args");
        final GroupMessageFragment fragment = GroupMessageFragment.newInstance(args);
        // replace removes any fragment already held by flContainer.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, fragment)
                .commit();
    }
}
