package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.CompoundButton;

/**
 * The checked value is not passed on. onPublicSwitchChanged takes no arguments.
 */
class ProfileToggleListener implements CompoundButton.OnCheckedChangeListener {
	final GroupProfileEditorActivity activity;

	ProfileToggleListener(GroupProfileEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.onPublicSwitchChanged();
	}
}
