/*
 * Runnable that asks the notice screen to add an image whenever it is run.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

class OpenRunnable implements Runnable {
	final CreateNoticeActivity activity;
	OpenRunnable(CreateNoticeActivity activity) {
	this.activity=activity;
	}

	@Override
	public void run() {
		activity.addImage();
	}
 }
