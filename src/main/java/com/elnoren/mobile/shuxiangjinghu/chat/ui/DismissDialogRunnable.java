/*
 * Dismisses the activity's recent-image popup when posted; any exception from the dismiss is
 * printed and swallowed, so it does not escape run.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.ui;

class DismissDialogRunnable implements Runnable {

	final ChattingActivity activity;

	DismissDialogRunnable(ChattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.recentImagePopup.dismiss();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}
}
