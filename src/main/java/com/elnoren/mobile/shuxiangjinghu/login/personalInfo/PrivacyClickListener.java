/*
 * On a tap, passes the parameter map captured for one item to the owning fragment's onItemClick.
 */
package com.elnoren.mobile.shuxiangjinghu.login.personalInfo;

import android.view.View;

import java.util.HashMap;

class PrivacyClickListener implements View.OnClickListener {
		
		PrivacyClickListener(UserActivesFragment.ItemAdapter itemAdapter, HashMap itemParams) {
			owner = itemAdapter;
			params = itemParams;
		}
		
		@Override
		public void onClick(View view) {
			owner.fragment.onItemClick(params);
		}
		
		final UserActivesFragment.ItemAdapter owner;
		final HashMap params;
	}
