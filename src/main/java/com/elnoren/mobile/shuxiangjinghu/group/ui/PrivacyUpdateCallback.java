/*
 * After an update request returns, refreshes the activity's tip state unless the activity is
 * finishing, whether or not isSaved is true.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupManager;

class PrivacyUpdateCallback implements GroupManager.GroupTipSaveListener {
	final PrivacyToggleListener listener;

	PrivacyUpdateCallback(PrivacyToggleListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSaved(boolean isSaved) {
		if (!listener.callback.activity.isFinishing()) {
			listener.callback.activity.refreshTipState();
		}
	}
}
