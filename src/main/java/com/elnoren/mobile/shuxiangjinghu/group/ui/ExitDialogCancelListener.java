/*
 * Negative-button handler for the exit confirmation built by ExitGroupClickListener; it dismisses
 * that dialog and changes nothing else.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class ExitDialogCancelListener implements DialogInterface.OnClickListener{
	
	final ExitGroupClickListener owner;
	final ConfirmDialog dialog;
	
	ExitDialogCancelListener(ExitGroupClickListener owner, ConfirmDialog dialog){
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// this.dialog is the ConfirmDialog passed in, not the DialogInterface parameter of the
		// same name.
		this.dialog.dismiss();
	}
	
}
