package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.support.v4.app.Fragment;

import com.elnoren.core.BaseFragment;
import com.elnoren.core.ContainerFragment;
import com.fanzhou.widget.FragmentTabHost;

/**
 * Tab container whose content is UnitHomepageFragment. Tab show and hide are forwarded to it.
 */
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
		// If no fragment is found under the class-name tag, nothing is forwarded.
		Fragment fragment2 = getChildFragmentManager().findFragmentByTag(UnitHomepageFragment.class.getName());
		if(fragment2 != null && fragment2 instanceof BaseFragment){
			 ((BaseFragment) fragment2).onShow();
		}
	}


	@Override
	public void onTabHide() {
		Fragment fragment2 = getChildFragmentManager().findFragmentByTag(UnitHomepageFragment.class.getName());
		if(fragment2 != null && fragment2 instanceof BaseFragment){
			((BaseFragment) fragment2).onHide();
		}
	}
}
