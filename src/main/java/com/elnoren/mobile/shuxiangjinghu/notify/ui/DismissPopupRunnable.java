/*
 * Runnable posted by PopupAnimationListener when the attachment menu's animation ends; running it
 * dismisses that menu through the listener's activity.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

class DismissPopupRunnable implements Runnable {
	final PopupAnimationListener popupAnimationListener;

	DismissPopupRunnable(PopupAnimationListener popupAnimationListener) {
		this.popupAnimationListener = popupAnimationListener;
	}

	public void run() {
		popupAnimationListener.activity.attachmentMenu.dismiss();
	}
}
