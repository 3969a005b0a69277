/*
 * Places a GroupNameEditorFragment directly into the content view, with the intent's "args" bundle
 * as its arguments.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;

/**
 * 小组名称编辑
 */
public class GroupNameEditActivity extends SwipeModeActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getIntent().getBundleExtra("args");
        GroupNameEditorFragment editorFragment = new GroupNameEditorFragment();
        editorFragment.setArguments(args);

        // commitAllowingStateLoss does not throw if state was already saved, but the commit may
        // then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, editorFragment)
                .commitAllowingStateLoss();
    }
}
