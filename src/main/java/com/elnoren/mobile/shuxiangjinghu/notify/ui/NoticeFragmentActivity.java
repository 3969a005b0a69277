package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.FrameLayout;

import com.elnoren.core.FragmentHost;

/**
 * A notice screen that shows one fragment, its arguments being this screen's extras; activity
 * results are handed on to the fragment.
 */
public abstract class NoticeFragmentActivity<F extends Fragment> extends FragmentHost {
    static final int CONTAINER_ID = 0x00fc0201;
    private F fragment;

    /** The fragment this screen shows. */
    protected abstract F newFragment();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        if (savedInstanceState == null) {
            fragment = newFragment();
            Bundle args = getIntent().getExtras();
            fragment.setArguments(args == null ? new Bundle() : new Bundle(args));
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commit();
        } else {
            fragment = (F) getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        }
    }
}
