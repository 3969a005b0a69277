/*
 * Dialog button listener that calls the notice screen's confirm handler on any click, whichever
 * dialog or button fired it.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final CreateNoticeActivity activity;
	ConfirmClickListener(CreateNoticeActivity activity){
	this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onDialogConfirmed();
	}

 }
