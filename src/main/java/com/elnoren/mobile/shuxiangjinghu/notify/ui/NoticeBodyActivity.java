package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.elnoren.core.FragmentHost;

/**
 * A notice with its replies, likes and readers: the notice screen shows NoticeDetailFragment, its arguments being this screen's extras (noticeId or notice, replyId, extra_from, clazzId).
 */
public class NoticeBodyActivity extends FragmentHost {
    static final int CONTAINER_ID = 0x00fc0201;
    private NoticeDetailFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        if (savedInstanceState == null) {
            fragment = new NoticeDetailFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args == null ? new Bundle() : new Bundle(args));
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commit();
        } else {
            fragment = (NoticeDetailFragment) getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
