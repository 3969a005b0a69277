/*
 * Receives text entered in the remind dialog, stores it in the activity's verifyInput, publishes
 * again, and then dismisses the dialog. The input is stored before publish() is called.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.notify.widget.RemindDialog;

class VerifyInputCallback implements RemindDialog.RemindDialogCallback {
	final PublishHomeWorkCallback parent;

	VerifyInputCallback(PublishHomeWorkCallback parent) {
		this.parent = parent;
	}

	public void onInput(String input) {
		this.parent.activity.verifyInput = input;
		this.parent.activity.publish();
		this.parent.activity.remindDialog.dismiss();
	}
}
