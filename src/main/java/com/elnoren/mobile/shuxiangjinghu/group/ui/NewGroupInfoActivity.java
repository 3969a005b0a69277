/*
 * Shows GroupProfileFragment, built from the intent's "data" bundle, in the shared container
 * layout, and relays back presses to it when it is a BaseFragment2.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.elnoren.core.BaseFragment2;
import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

public class NewGroupInfoActivity extends FragmentHost {
	
	private Fragment contentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
		
		Intent intent = getIntent();
		Bundle args = intent.getBundleExtra("data");
		
		contentFragment = GroupProfileFragment.newInstance(args);
		FragmentManager fragmentManager=getSupportFragmentManager();
		// commitAllowingStateLoss lets the transaction go through even if state has already been
		// saved.
		fragmentManager.beginTransaction().replace(R.id.flContainer, contentFragment).commitAllowingStateLoss();
	}
	
	@Override
	public void onBackPressed() {
		// The activity's own back handling runs first; the fragment's onBackPressed is called only
		// afterwards.
		super.onBackPressed();
		if (contentFragment != null && contentFragment instanceof BaseFragment2) {
			((BaseFragment2) contentFragment).onBackPressed();
		}
	}

}
