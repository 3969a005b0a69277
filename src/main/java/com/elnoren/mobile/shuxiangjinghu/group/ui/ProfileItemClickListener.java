package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

/**
 * Any click is forwarded to onQrCodeItemClick, whichever view was tapped.
 */
class ProfileItemClickListener implements View.OnClickListener {
	final GroupProfileEditorActivity activity;

	ProfileItemClickListener(GroupProfileEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onQrCodeItemClick();
	}
}
