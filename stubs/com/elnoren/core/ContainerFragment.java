// Stand-in for the maker's core library (com.elnoren.core): a tab page that stacks child fragments in its own container.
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
 * Builds a container view in code and fills it in {@link #onCreateContent()} (by default
 * {@link #initFragment()}, by default {@link #setupShelfFragment()}); children are added with their
 * class name as tag, later ones on the back stack so that {@link #goBack()} returns to the earlier
 * one. The children's further pages come here too (it is their {@link BaseFragment.Host}).
 */
public class ContainerFragment extends BaseFragment implements BaseFragment.Host {

    /** Id of the container view built in code. */
    public static final int CONTAINER_ID = 0x00fc0002;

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
            onCreateContent();
        }
    }

    /** Fills the container the first time; by default calls initFragment. */
    protected void onCreateContent() {
        initFragment();
    }

    protected void initFragment() {
        setupShelfFragment();
    }

    protected void setupShelfFragment() {
    }

    /** Adds the child; with addToBackStack it goes on the back stack (a later page, covering the earlier). */
    @Override
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setHost(this);
        }
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.add(CONTAINER_ID, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            PageCover.cover(getChildFragmentManager(), fragment);
            tx.addToBackStack(fragment.getClass().getName());
        }
        tx.commitAllowingStateLoss();
    }

    /** Shows the child as the next page; back returns to the current one. */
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

    /** Replaces what the container shows with the child. */
    protected void showFragment(Fragment fragment, boolean addToBackStack) {
        if (fragment instanceof BaseFragment) {
            ((BaseFragment) fragment).setHost(this);
        }
        FragmentTransaction tx = getChildFragmentManager().beginTransaction();
        tx.replace(CONTAINER_ID, fragment, fragment.getClass().getName());
        if (addToBackStack) {
            tx.addToBackStack(fragment.getClass().getName());
        }
        tx.commitAllowingStateLoss();
    }

    /** Pops the back stack until the given child is on top again. */
    protected void popToFragment(Fragment fragment) {
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate(fragment.getClass().getName(), 0);
            if (fm.findFragmentById(CONTAINER_ID) != fragment) {
                fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    @Override
    public boolean canGoBack() {
        return isAdded() && getChildFragmentManager().getBackStackEntryCount() > 0;
    }

    @Override
    public void goBack() {
        if (canGoBack()) {
            getChildFragmentManager().popBackStack();
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return super.onBackPressed();
    }

    /** A result that the activity hands on goes on to the child that this page shows. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentHost.dispatchActivityResult(getChildFragmentManager(), requestCode, resultCode, data);
    }

    /** Refreshes the children that are pages. */
    @Override
    public void refresh() {
        if (!isAdded() || getChildFragmentManager().getFragments() == null) {
            return;
        }
        for (Fragment f : getChildFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                ((BaseFragment) f).refresh();
            }
        }
    }
}
