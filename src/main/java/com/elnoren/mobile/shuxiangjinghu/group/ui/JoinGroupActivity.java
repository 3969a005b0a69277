/*
 * Hosts JoinGroupFragment in the shared single-container layout; onCreate builds it with a null
 * argument bundle and commits it into flContainer.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.elnoren.core.FragmentHost;
import com.elnoren.mobile.shuxiangjinghu.R;

public class JoinGroupActivity extends FragmentHost {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_fragment);
	
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction trans = manager.beginTransaction();
		
		Fragment fragment = JoinGroupFragment.newInstance((Bundle) null);

		// replace rather than add, so any fragment already in flContainer is removed before this
		// one goes in.
		trans.replace(R.id.flContainer, fragment);
		trans.commit();
	}

}
