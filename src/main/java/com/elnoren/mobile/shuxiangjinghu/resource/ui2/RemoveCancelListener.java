/*
 * Negative-button handler for the prompt that ResourceItemListener.onDelete shows for items with
 * cataid "100000001"; it only dismisses the captured ConfirmDialog, so nothing is removed.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class RemoveCancelListener implements DialogInterface.OnClickListener {
	final ResourceItemListener outer;
	final ConfirmDialog dialog;

	RemoveCancelListener(ResourceItemListener outer, ConfirmDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
