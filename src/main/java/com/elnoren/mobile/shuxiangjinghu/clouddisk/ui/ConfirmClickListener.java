/*
 * Dialog confirm listener that passes the stored path to CloudFileDetailActivity.applyPath for its
 * activity, then closes the dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final CloudFileDetailActivity activity;
	final String path;

	ConfirmClickListener(CloudFileDetailActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The path is applied before the dialog is dismissed.
		CloudFileDetailActivity.applyPath(activity, path);
		dialog.dismiss();
	}
}
