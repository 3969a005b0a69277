package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * Tapping the reload view re-requests the first page of messages.
 */
class ReloadClickListener implements View.OnClickListener {
	final GroupMessageFragment fragment;

	ReloadClickListener(GroupMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadMessages();
	}
}
