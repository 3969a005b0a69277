/*
 * Cancel-button handler for the delete confirmation built in InviteUnitPopup.confirmDelete. It
 * only closes the stored dialog and leaves the unit in place.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final InviteUnitPopup popup;
	final ConfirmDialog dialog;
	CancelDialogListener(InviteUnitPopup popup, ConfirmDialog dialog){
		this.popup = popup;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		dialog.dismiss();
	}
};
