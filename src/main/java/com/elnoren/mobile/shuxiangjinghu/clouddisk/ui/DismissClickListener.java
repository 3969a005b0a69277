/*
 * Dialog button listener that only closes the dialog it belongs to; clicking makes no change to
 * the activity.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk.ui;

import android.content.DialogInterface;

class DismissClickListener implements  DialogInterface.OnClickListener{
	final CloudFileDetailActivity activity;
	
	DismissClickListener(CloudFileDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
