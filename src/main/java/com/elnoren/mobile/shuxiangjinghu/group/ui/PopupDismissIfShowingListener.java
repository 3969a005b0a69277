/*
 * Click handler that closes the given popup window, but only when one was supplied and it is
 * showing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissIfShowingListener implements View.OnClickListener{
	
	final GroupInfoFragment owner;
	final PopupWindow popupWindow;
	
	PopupDismissIfShowingListener(GroupInfoFragment owner, PopupWindow popupWindow){
		this.owner = owner;
		this.popupWindow = popupWindow;
	}

	@Override
	public void onClick(View v) {
		// With a null or already closed popup the click is a no-op.
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}

}
