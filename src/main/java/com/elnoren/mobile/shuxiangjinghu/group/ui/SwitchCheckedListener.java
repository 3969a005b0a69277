package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.CompoundButton;

/**
 * Switch changes go to onActivitySwitchChanged. Neither the button nor the checked value is passed.
 */
class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final GroupProfileEditorActivity activity;

	SwitchCheckedListener(GroupProfileEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.onActivitySwitchChanged();
	}
}
