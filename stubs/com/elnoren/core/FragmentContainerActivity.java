// Stand-in for the maker's core library (com.elnoren.core): the screen that hosts the fragment named in its intent.
package com.elnoren.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Hosts the fragment whose class name is in the "fragment" extra; the intent's extras become the
 * fragment's arguments. Back goes to the fragment first (BaseFragment.onBackPressed,
 * BaseFragment2.onBackPressed), then through the back stack.
 */
public class FragmentContainerActivity extends FragmentHost {

    private static final String TAG_CONTENT = "content";

    /** Id of the container view built in code (outside the app's resource id range). */
    public static final int CONTAINER_ID = 0x00fc0001;

    protected Fragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        contentFragment = getSupportFragmentManager().findFragmentByTag(TAG_CONTENT);
        if (contentFragment == null) {
            String name = getIntent().getStringExtra(EXTRA_FRAGMENT);
            if (name == null) {
                finish();
                return;
            }
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            contentFragment = Fragment.instantiate(this, name, args);
            getSupportFragmentManager().beginTransaction()
                    .add(CONTAINER_ID, contentFragment, TAG_CONTENT)
                    .commit();
        }
    }

    @Override
    public void startFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(CONTAINER_ID, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        Fragment top = topFragment();
        if (top instanceof BaseFragment && ((BaseFragment) top).onBackPressed()) {
            return;
        }
        if (top instanceof SearchFragment && ((SearchFragment) top).onBackPressed()) {
            return;
        }
        if (top instanceof BaseFragment2) {
            ((BaseFragment2) top).onBackPressed();
            return;
        }
        super.onBackPressed();
    }

    private Fragment topFragment() {
        Fragment top = getSupportFragmentManager().findFragmentById(CONTAINER_ID);
        return top != null ? top : contentFragment;
    }
}
