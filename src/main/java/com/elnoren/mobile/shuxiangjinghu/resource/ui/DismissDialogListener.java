/*
 * OK-button handler for the error dialog that InviteCodeValidateTask shows on error code -4. It
 * closes the dialog passed to onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final InviteCodeValidateTask validateTask;

	DismissDialogListener(InviteCodeValidateTask validateTask){
		this.validateTask = validateTask;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
};
