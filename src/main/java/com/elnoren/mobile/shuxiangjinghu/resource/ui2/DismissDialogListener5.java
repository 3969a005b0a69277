/*
 * Dismisses the ConfirmDialog it was built with when any button is clicked. The fragment reference
 * it holds plays no part in the click.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DismissDialogListener5 implements android.content.DialogInterface.OnClickListener {
	final ResourceFragment host;
	final ConfirmDialog dialog;
	DismissDialogListener5(ResourceFragment host, ConfirmDialog dialog) {
		this.host = host;
		this.dialog = dialog;
	}
	@Override
	public void onClick(DialogInterface v, int which) {
		dialog.dismiss();
	}
}
