/*
 * Click handler for a dialog in CreateNoticeActivity. While a send is in progress, it hides the
 * loading view and clears the send state, leaving the activity open. Otherwise it finishes the
 * activity.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import android.content.DialogInterface;
import android.view.View;

class ExitNoticeDialogListener implements DialogInterface.OnClickListener {
	final CreateNoticeActivity activity;

	ExitNoticeDialogListener(CreateNoticeActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (this.activity.sending) {
			this.activity.loadingView.setVisibility(View.GONE);
			this.activity.setSendState(false);
			return;
		}
		this.activity.finish();
	}
}
