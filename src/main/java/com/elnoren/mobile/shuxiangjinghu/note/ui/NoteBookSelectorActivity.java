/*
 * Shows a NoteBookSelectorFragment in a swipe-mode screen, built from the "args" bundle extra or,
 * when that is missing, from all of the intent's extras.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.content.Intent;
import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeModeActivity;

/**
 * 用来选择笔记的文件夹
 */
public class NoteBookSelectorActivity extends SwipeModeActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);

        Intent intent = getIntent();
        // Callers may wrap arguments in an "args" bundle or pass them as plain extras; both are
        // accepted.
        Bundle args = intent.getBundleExtra("args");
        if(args==null) {
            args = intent.getExtras();
        }
        NoteBookSelectorFragment fragment = NoteBookSelectorFragment.newInstance(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, fragment).commit();
    }
}
