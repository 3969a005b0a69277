/*
 * Dismisses the activity's attachment menu only if it exists and is showing, so running it when
 * the menu is closed or was never created does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

class DismissShowingPopupRunnable implements Runnable {
	final CreateHomeWorkActivity activity;

	DismissShowingPopupRunnable(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.attachmentMenu != null && activity.attachmentMenu.isShowing()) {
			activity.attachmentMenu.dismiss();
		}
	}
}
