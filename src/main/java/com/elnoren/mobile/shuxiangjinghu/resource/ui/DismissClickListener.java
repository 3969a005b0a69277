/*
 * Dialog button handler that ignores which button was pressed and asks the homepage fragment to
 * open its scanner.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final UnitHomepageFragment fragment;

	DismissClickListener(UnitHomepageFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.openScanner();
	}
};
