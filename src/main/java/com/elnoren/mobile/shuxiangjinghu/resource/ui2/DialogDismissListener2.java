/*
 * Button handler that closes the ConfirmDialog given at construction, dismissing that stored
 * dialog rather than the DialogInterface passed to onClick.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui2;

import android.content.DialogInterface;

import com.elnoren.core.widget.ConfirmDialog;

class DialogDismissListener2 implements DialogInterface.OnClickListener {
	
	final ConfirmDialog dialog;
	final ResourceSelectorFragment fragment;
	
	DialogDismissListener2(ResourceSelectorFragment fragment, ConfirmDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which) {
		dialog.dismiss();
	}

}
