/*
 * Hosts the group list as a tab's root and remembers the most recently added child. Back
 * navigation asks that child first when it is a BaseFragment2, and a reselected tab is forwarded
 * to every child BaseFragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elnoren.core.BaseContainerFragment;
import com.elnoren.core.BaseFragment;
import com.elnoren.core.BaseFragment2;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupListFragment;
import com.fanzhou.widget.FragmentTabHost;

import java.util.List;

public class GroupListContainerFragment extends BaseContainerFragment implements FragmentTabHost.OnTabReselectListener {
	
	private Fragment currentFragment;

	@Override
	protected void initRootFragment() {
		Bundle b = new Bundle();
		// The enum travels as its ordinal, so reordering ToolbarStyle constants changes which
		// style a given int means.
		b.putInt("toolbarStyle", GroupListFragment.ToolbarStyle.NORMAL.ordinal());
		currentFragment = GroupListFragment.newInstance(b);
		addFragment(currentFragment, false);
	}

	@Override
	protected void addFragment(Fragment f, int containId, boolean addToBackStack) {

		currentFragment = f;

		FragmentManager fragmentManager = getChildFragmentManager();
		if (BaseFragment.class.isInstance(f)) {
			((BaseFragment) f).setHost(this);
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// The class name is both the tag and the back stack name, so two children of one class
		// share a tag.
		transaction.add(containId, f, f.getClass().getName());
		if (addToBackStack) {
			transaction.addToBackStack(f.getClass().getName());
		}
		// Commits even after state has been saved instead of throwing, at the cost that the add
		// may be lost on restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean canGoBack() {
		if (currentFragment != null && currentFragment.isAdded() && BaseFragment2.class.isInstance(currentFragment)) {
			return ((BaseFragment2) currentFragment).canGoBack();
		} else {
			return super.canGoBack();
		}
	}

	@Override
	public void goBack() {
		// The child handles back only if it says it can; otherwise the container's own back
		// handling runs.
		if (currentFragment != null && currentFragment.isAdded() && BaseFragment2.class.isInstance(currentFragment)) {
			BaseFragment2 baseFragment2 = (BaseFragment2) currentFragment;
			if (baseFragment2.canGoBack()) {
				baseFragment2.goBack();
			} else {
				super.goBack();
			}
		} else {
			super.goBack();
		}
	}

	@Override
	public void onTabReselected() {
		List<Fragment> fragments = getChildFragmentManager().getFragments();
		for (Fragment f : fragments) {
			if (f instanceof BaseFragment) {
				((BaseFragment) f).onReselected();
			}
		}
	}

	@Override
	public void onTabUnselected() {}
}
