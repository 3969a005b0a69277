// Stand-in for the maker's core library (com.elnoren.core): a tab page whose child fragments stack in its own container.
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
 * Builds its container in code and puts the root child there in {@link #initRootFragment()}; the
 * children's further pages come here too (it is their {@link BaseFragment.Host}).
 */
public class BaseContainerFragment extends BaseFragment2 implements BaseFragment.Host {

    /** Id of the container view built in code. */
    public static final int CONTAINER_ID = 0x00fc0003;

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
            initRootFragment();
        }
    }

    protected void initRootFragment() {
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

    protected void addFragment(Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.add(containerId, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            PageCover.cover(getChildFragmentManager(), fragment);
            tx.addToBackStack(fragment.getClass().getName());
        }
        tx.commitAllowingStateLoss();
    }

    /** A result that the activity hands on goes on to the child that this page shows. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentHost.dispatchActivityResult(getChildFragmentManager(), requestCode, resultCode, data);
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
}
