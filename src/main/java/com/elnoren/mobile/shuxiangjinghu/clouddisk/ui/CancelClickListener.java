/*
 * Dialog button listener whose click simply closes the dialog, leaving the activity and all other
 * state unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final CloudFileDetailActivity activity;

	CancelClickListener(CloudFileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
