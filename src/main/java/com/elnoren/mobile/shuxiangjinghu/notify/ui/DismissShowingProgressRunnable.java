/*
 * Dismisses the activity's choose menu only if it exists and is showing, so running it when the
 * menu is closed or was never created does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

class DismissShowingProgressRunnable implements Runnable {
	final CreateHomeWorkActivity activity;

	DismissShowingProgressRunnable(CreateHomeWorkActivity activity) {
		this.activity = activity;
	}

	public void run() {
		if (activity.chooseMenu != null && activity.chooseMenu.isShowing()) {
			activity.chooseMenu.dismiss();
		}
	}
}
