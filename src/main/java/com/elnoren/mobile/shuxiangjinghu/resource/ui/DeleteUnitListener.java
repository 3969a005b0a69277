/*
 * Confirm-button handler for deleting an invite unit. It hands the captured unit to the popup's
 * delete request, then closes the dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;
import com.elnoren.mobile.shuxiangjinghu.resource.InviteUnit;

class DeleteUnitListener implements DialogInterface.OnClickListener {
	final InviteUnitPopup popup;
	final InviteUnit unit;
	final ConfirmDialog dialog;

	DeleteUnitListener(InviteUnitPopup popup, InviteUnit unit, ConfirmDialog dialog){
		this.popup = popup;
		this.unit = unit;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface di, int which) {
		// deleteUnit only starts an asynchronous loader, so the dialog closes before the server
		// answers.
		popup.deleteUnit(unit);
		dialog.dismiss();
	}
};
