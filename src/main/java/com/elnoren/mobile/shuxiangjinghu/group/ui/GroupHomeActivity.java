/*
 * Host activity for the group home screen that places GroupListFragment3 in flContainer.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

public class GroupHomeActivity extends FragmentHost {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_home);
		// Adds the fragment only on first creation; after recreation the fragment manager restores
		// it, so adding again would stack a second copy. commitAllowingStateLoss lets the commit
		// go through even after state has been saved.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.flContainer, GroupListFragment3.newInstance())
					.commitAllowingStateLoss();
		}
	}

}
