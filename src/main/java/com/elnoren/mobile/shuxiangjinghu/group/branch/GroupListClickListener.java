/*
 * View click handler that opens the group market through the fragment, whichever view was clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

class GroupListClickListener implements View.OnClickListener {

	final GroupListFragment fragment;

	GroupListClickListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.openGroupMarket();

	}
}
