/*
 * Runnable posted by ProgressAnimationListener when the choose menu's animation ends; running it
 * dismisses the activity's chooseMenu through the listener's activity reference.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

class DismissProgressRunnable implements Runnable {
	final ProgressAnimationListener progressAnimationListener;

	DismissProgressRunnable(ProgressAnimationListener progressAnimationListener) {
		this.progressAnimationListener = progressAnimationListener;
	}

	public void run() {
		progressAnimationListener.activity.chooseMenu.dismiss();
	}
}
