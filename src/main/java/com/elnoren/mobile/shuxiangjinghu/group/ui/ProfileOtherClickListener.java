package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * Any click is forwarded to onScanInstructionsClick, and the clicked view is ignored.
 */
class ProfileOtherClickListener implements View.OnClickListener {
	final GroupProfileEditorActivity activity;

	ProfileOtherClickListener(GroupProfileEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onScanInstructionsClick();
	}
}
