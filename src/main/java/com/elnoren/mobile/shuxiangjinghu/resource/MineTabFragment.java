/*
 * Tab container whose root child is a MineFragment, created in initFragment and added through the
 * ContainerFragment base. Going back to the root entry and reselecting the tab both look that
 * fragment up by its class-name tag and call refresh on it.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.ContainerFragment;
import com.fanzhou.widget.FragmentTabHost;

public class MineTabFragment extends ContainerFragment implements FragmentTabHost.TabListener {

    private MineFragment mineFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initFragment() {
        mineFragment = MineFragment.newInstance();
        addFragment(mineFragment, false);
    }


    public MineFragment getMineFragment() {
        return mineFragment;
    }

    @Override
    public void goBack() {
        super.goBack();
        // back at the root fragment: refresh it
        if (getChildFragmentManager().getBackStackEntryCount() == 1) {
            // The lookup depends on the fragment having been added under its class name as the
            // tag; if no fragment has that tag, the refresh is skipped.
            Fragment fragment = getChildFragmentManager().findFragmentByTag(MineFragment.class.getName());
            if (fragment != null) {
                if (fragment instanceof BaseFragment) {
                    ((BaseFragment) fragment).refresh();
                }
            }
        }
    }


    @Override
    public void onTabReselected() {

        // Reselecting the tab refreshes the same fragment in the same way as returning to the
        // root.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(MineFragment.class.getName());
        if (fragment != null) {
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).refresh();
            }
        }

    }

    /**
     * Leaving the tab needs no action.
     */
    @Override
    public void onTabLeft() {

    }
}
