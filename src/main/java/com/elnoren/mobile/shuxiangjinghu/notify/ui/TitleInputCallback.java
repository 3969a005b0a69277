/*
 * Reminder dialog callback that stores the user's input on the notice screen, retries the publish
 * and then closes the dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.notify.widget.RemindDialog;

class TitleInputCallback implements RemindDialog.RemindDialogCallback {
	final PublishCallback callback;
	TitleInputCallback(PublishCallback callback){
	this.callback=callback;
	}
	@Override
	public void onInput(String s) {
		// The input is stored before the retry so the retried publish can read it.
		callback.activity.dialogInput = s;
		callback.activity. retryPublish();
		callback.activity. remindDialog.dismiss();
	}
 }
