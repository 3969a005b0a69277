/*
 * Popup menu item that closes the popup and then sets the fragment's verification mode to 0.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupItemZeroClickListener implements View.OnClickListener{
	
	final GroupInfoFragment owner;
	final PopupWindow popupWindow;

	PopupItemZeroClickListener(GroupInfoFragment owner, PopupWindow popupWindow) {
		this.owner = owner;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		// There is no null check here, so popupWindow must be non-null; the popup closes before
		// the mode changes.
		popupWindow.dismiss();
		owner.changeVerifyMode(0);
	}

}
