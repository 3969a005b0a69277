/*
 * Dialog button handler that passes the group captured at construction to the fragment's
 * requestDeleteGroup, whichever button triggers it, since the which argument is ignored.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.Group;

class ConfirmGroupClickListener implements DialogInterface.OnClickListener {

	final GroupListFragment fragment;
	final Group group;

	ConfirmGroupClickListener(GroupListFragment fragment, Group group) {
		this.fragment = fragment;
		this.group = group;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.requestDeleteGroup(group);
	}
}
