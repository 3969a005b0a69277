/*
 * Click handler that asks the GroupManager instance for the host activity to load groups in the
 * load mode fixed at construction.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;

class LoadModeClickListener implements View.OnClickListener {

	final GroupListFragment fragment;
	final GroupManager.LoadMode mode;

	LoadModeClickListener(GroupListFragment fragment, GroupManager.LoadMode mode) {
		this.fragment = fragment;
		this.mode = mode;
	}

	@Override
	public void onClick(View v) {
		GroupManager.getInstance(fragment.hostActivity).loadGroups(fragment.hostActivity, mode);
	}
}
