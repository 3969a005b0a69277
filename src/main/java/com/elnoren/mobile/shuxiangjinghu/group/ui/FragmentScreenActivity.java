package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * A screen that shows one fragment over its whole content; the fragment's arguments are
 * {@link #fragmentArgs()} (the intent's extras unless a screen says otherwise), an empty bundle
 * without them.
 */
public abstract class FragmentScreenActivity extends SwipeModeActivity {
    Fragment fragment;

    /** The fragment's arguments as the intent brings them; null for none. */
    protected Bundle fragmentArgs() {
        return getIntent().getExtras();
    }

    /** The fragment to show, for its arguments (which it is then given). */
    protected abstract Fragment newFragment(Bundle args);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = fragmentArgs();
        if (args == null) {
            args = new Bundle();
        }
        fragment = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            return;
        }
        fragment = newFragment(args);
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }
}
