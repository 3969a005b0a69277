/*
 * Receives the queried tip state and, if the activity is still open, enables the switch showing
 * the inverted value.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;

class PrivacyToggleCallback implements GroupManager.GroupTipQueryListener {
	final GroupProfileEditorActivity activity;

	PrivacyToggleCallback(GroupProfileEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(boolean isChecked) {
		if (!activity.isFinishing()) {
			activity.tipSwitch.setEnabled(true);
			activity.tipSwitch.setChecked(!isChecked);
			// The listener is attached after setChecked, so this programmatic change sends no
			// update.
			activity.tipSwitch
					.setOnCheckedChangeListener(new PrivacyToggleListener(this));
		}
	}
}
