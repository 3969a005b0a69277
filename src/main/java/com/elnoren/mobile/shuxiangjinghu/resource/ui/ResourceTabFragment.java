/*
 * Tab container that shows UnitHomepageFragment as its content and relays tab visibility to it.
 * onTabShow and onTabHide look the homepage up by a tag equal to its class name. They call onShow
 * or onHide only when it is found and is a BaseFragment, so before the content exists they do
 * nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.support.v4.app.Fragment;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.ContainerFragment;
import com.fanzhou.widget.FragmentTabHost;

public class ResourceTabFragment extends ContainerFragment implements FragmentTabHost.TabListener {

	@Override
	protected void onCreateContent() {
		showFragment(UnitHomepageFragment.newInstance(), false);
	}
	
	
	@Override
	public void refresh() {
		super.refresh();
	}


	@Override
	public void onTabShow() {
		Fragment homepage = getChildFragmentManager().findFragmentByTag(UnitHomepageFragment.class.getName());
		if(homepage != null && homepage instanceof BaseFragment){
			 ((BaseFragment) homepage).onShow();
		}
	}


	@Override
	public void onTabHide() {
		Fragment homepage = getChildFragmentManager().findFragmentByTag(UnitHomepageFragment.class.getName());
		if(homepage != null && homepage instanceof BaseFragment){
			((BaseFragment) homepage).onHide();
		}
	}
}
