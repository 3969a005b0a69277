/*
 * Runnable that asks the notice screen to refresh its view whenever it is run.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

class RefreshRunnable implements Runnable {
	final CreateNoticeActivity activity;
	RefreshRunnable(CreateNoticeActivity activity){
	this.activity=activity;
	}
  @Override
	public void run() {
		activity.refreshView();

	}
 }
