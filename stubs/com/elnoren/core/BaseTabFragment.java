// Stand-in for the maker's core library (com.elnoren.core): a tab page that switches child fragments in its own container.
package com.elnoren.core;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * A container page ({@link BaseContainerFragment}) whose {@link #initFragments()} puts the first tab
 * there, and {@link #addTabFragment(Fragment, boolean)} adds further tabs. It is the FragmentCallback
 * of its tab pages, and their {@link BaseFragment.Host}: their further pages stack in its container.
 */
public class BaseTabFragment extends BaseContainerFragment implements BaseFragment.FragmentCallback {

    @Override
    protected void initRootFragment() {
        initFragments();
    }

    protected void initFragments() {
    }

    protected void addTabFragment(Fragment fragment, boolean animation) {
        addFragment(fragment, CONTAINER_ID, animation);
    }

    /** Adds the child to the container; with animation it goes on the back stack, covering the earlier. */
    @Override
    protected void addFragment(Fragment fragment, int containerId, boolean animation) {
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        if (animation) {
            tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        tx.add(containerId, fragment, fragment.getClass().getName());
        if (animation) {
            PageCover.cover(getChildFragmentManager(), fragment);
            tx.addToBackStack(fragment.getClass().getName());
        }
        tx.commitAllowingStateLoss();
    }
}
