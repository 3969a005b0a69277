/*
 * Handles a tap on a group list entry by passing the group bound at construction to the list
 * adapter's group listener, and does nothing while that listener is unset.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class GroupClickListener implements View.OnClickListener {
	final GroupListAdapter adapter;
	final Group group;

	GroupClickListener(GroupListAdapter adapter, Group group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		if (adapter.groupListener != null) {
			adapter.groupListener.onGroupClick(group);
		}
	}
}
