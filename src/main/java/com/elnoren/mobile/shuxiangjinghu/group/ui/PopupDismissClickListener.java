/*
 * Click handler that closes the given popup window when it exists and is showing; otherwise the
 * click does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissClickListener implements View.OnClickListener{
	
	final GroupInfoFragment owner;
	final PopupWindow popupWindow;
	
	PopupDismissClickListener(GroupInfoFragment owner, PopupWindow popupWindow){
		this.owner = owner;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		// A click after the popup has closed, or with no popup, does nothing.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

}
