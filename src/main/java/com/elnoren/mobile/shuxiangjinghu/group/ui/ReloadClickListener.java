/*
 * Retry click handler for one of two targets, chosen by the constructor that built it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * Retry after a failed load: the group's messages, or the group info.
 */
class ReloadClickListener implements View.OnClickListener {
	final GroupMessageFragment fragment;
	final GroupInfoFragment.GroupInfoCallback groupInfoCallback;

	ReloadClickListener(GroupMessageFragment fragment) {
		this.fragment = fragment;
		this.groupInfoCallback = null;
	}

	ReloadClickListener(GroupInfoFragment.GroupInfoCallback callback) {
		this.fragment = null;
		this.groupInfoCallback = callback;
	}

	@Override
	public void onClick(View v) {
		// Each constructor nulls the other field, so a non-null fragment means a message reload;
		// otherwise the group info callback reloads.
		if (fragment != null) {
			fragment.loadMessages();
		} else {
			groupInfoCallback.reload();
		}
	}
}
