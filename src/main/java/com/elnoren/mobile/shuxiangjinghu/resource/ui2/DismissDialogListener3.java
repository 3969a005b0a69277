/*
 * Negative-button handler for the single-select confirmation built in ResourceItemClickListener;
 * it closes the dialog passed to onClick and changes no selection.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

class DismissDialogListener3 implements DialogInterface.OnClickListener {

	final ResourceItemClickListener outer;
	
	DismissDialogListener3(ResourceItemClickListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
