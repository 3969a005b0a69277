// Stand-in for the maker's core library (com.elnoren.core): a tab page that switches child fragments in its own container.
package com.elnoren.core;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Builds its container in code; {@link #initFragments()} puts the first tab there, and
 * {@link #addTabFragment(Fragment, boolean)} adds further tabs. It is the FragmentCallback of
 * its tab pages, and their {@link BaseFragment.Host}: their further pages stack in its container.
 */
public class BaseTabFragment extends BaseFragment2 implements BaseFragment.FragmentCallback, BaseFragment.Host {

    /** Id of the container view built in code. */
    public static final int CONTAINER_ID = 0x00fc0004;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        layout.setId(CONTAINER_ID);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getChildFragmentManager().findFragmentById(CONTAINER_ID) == null) {
            initFragments();
        }
    }

    protected void initFragments() {
    }

    protected void addTabFragment(Fragment fragment, boolean animation) {
        addFragment(fragment, CONTAINER_ID, animation);
    }

    @Override
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        addFragment(fragment, CONTAINER_ID, addToBackStack);
    }

    @Override
    public void showFragment(Fragment fragment) {
        addFragment(fragment, true);
    }

    @Override
    public void openFragment(Fragment fragment) {
        addFragment(fragment, true);
    }

    @Override
    public void pushFragment(Fragment fragment) {
        addFragment(fragment, true);
    }

    /** Adds the child to the container; with animation it goes on the back stack. */
    protected void addFragment(Fragment fragment, int containerId, boolean animation) {
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        if (animation) {
            tx.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        tx.add(containerId, fragment, fragment.getClass().getName());
        if (animation) {
            tx.addToBackStack(fragment.getClass().getName());
        }
        tx.commitAllowingStateLoss();
    }

    @Override
    public boolean canGoBack() {
        return isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public void goBack() {
        FragmentManager fm = getChildFragmentManager();
        if (isAdded() && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            super.goBack();
        }
    }

    /** A result that the activity hands on goes on to the child that this page shows. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentHost.dispatchActivityResult(getChildFragmentManager(), requestCode, resultCode, data);
    }
}
