/*
 * Saves a tip switch change: it disables the switch while the request runs, then sends the
 * inverted checked value for the activity's group.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.CompoundButton;

import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;

class PrivacyToggleListener implements CompoundButton.OnCheckedChangeListener {
	final PrivacyToggleCallback callback;

	PrivacyToggleListener(PrivacyToggleCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		callback.activity.tipSwitch.setEnabled(false);
		// Inverting here undoes the inversion applied in PrivacyToggleCallback.
		GroupManager.getInstance(callback.activity).updateGroupTip(callback.activity,
				callback.activity.group.getId(), !isChecked,
				new PrivacyUpdateCallback(this));
	}
}
