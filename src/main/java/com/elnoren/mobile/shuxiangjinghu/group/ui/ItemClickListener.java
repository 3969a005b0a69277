/*
 * Handles a tap on a group list row by reporting its position and group to the adapter's item
 * listener, ignoring the tap while no listener is set. Both values are fixed when the listener is
 * built.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class ItemClickListener implements View.OnClickListener {
	final GroupListAdapter adapter;
	final int position;
	final Group group;

	ItemClickListener(GroupListAdapter adapter, int position, Group group) {
		this.adapter = adapter;
		this.position = position;
		this.group = group;
	}

	@Override
	public void onClick(View v) {
		if (adapter.itemListener != null) {
			adapter.itemListener.onItemClick(position, group);
		}
	}
}
