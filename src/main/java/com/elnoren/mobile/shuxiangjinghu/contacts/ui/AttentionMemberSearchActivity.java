/*
 * Search screen that sets search type 25 and turns off live search before base setup, showing
 * results in a ContactListFragment.
 */
package com.elnoren.mobile.shuxiangjinghu.contacts.ui;

import android.os.Bundle;

import com.elnoren.core.BaseListFragment;
import com.elnoren.mobile.shuxiangjinghu.common.CommonSearchActivity;

public class AttentionMemberSearchActivity extends CommonSearchActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		searchType = 25;
		setLiveSearch(false);
		
		super.onCreate(savedInstanceState);
	}
	
	
	@Override
	protected BaseListFragment createSearchFragment(){
		return new ContactListFragment();
	}
	
}
