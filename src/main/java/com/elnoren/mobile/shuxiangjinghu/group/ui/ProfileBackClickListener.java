/*
 * Click handler that routes any tap on its view to the profile editor activity's back-press
 * handling.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class ProfileBackClickListener implements View.OnClickListener {
	final GroupProfileEditorActivity activity;

	ProfileBackClickListener(GroupProfileEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
