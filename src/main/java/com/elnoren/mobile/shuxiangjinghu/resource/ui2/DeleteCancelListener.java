/*
 * Negative-button handler for the course deletion prompt that ResourceItemListener.onDelete
 * builds; a click only dismisses the ConfirmDialog captured at construction, so the list and
 * storage stay unchanged.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final ResourceItemListener outer;
	final ConfirmDialog dialog;

	DeleteCancelListener(ResourceItemListener outer, ConfirmDialog dialog) {
		this.outer = outer;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.dialog.dismiss();
	}
}
