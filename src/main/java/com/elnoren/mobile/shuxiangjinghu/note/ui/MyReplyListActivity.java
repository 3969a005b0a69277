/*
 * Shows the user's own replies by putting a ReplyMeFragment, built from the "args" bundle extra,
 * into the container of a swipe-mode screen.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import android.os.Bundle;

import com.elnoren.mobile.shuxiangjinghu.R;
import com.elnoren.mobile.shuxiangjinghu.group.ui.SwipeModeActivity;

/**
 * 我的回复
 */
public class MyReplyListActivity extends SwipeModeActivity {
    private ReplyMeFragment replyFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);

        replyFragment = ReplyMeFragment.newInstance(getIntent().getBundleExtra("args"));
        getSupportFragmentManager().beginTransaction().replace(R.id.flContainer, replyFragment).commit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Routes the base class's pre-finish hook through onBackPressed, which finishes directly.
     */
    @Override
    protected void onBeforeFinish() {
        onBackPressed();
    }
}
