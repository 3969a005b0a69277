/*
 * Overlay tap handler for InviteUnitPopup. In delete mode a tap only leaves that mode and redraws
 * the rows; otherwise it dismisses the popup.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.view.View;

class PopupClickListener implements View.OnClickListener{
	final InviteUnitPopup popup;
	PopupClickListener(InviteUnitPopup popup){
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (popup.adapter.isDeleteMode()) {
			popup.adapter.setDeleteMode(false);
			popup.adapter.notifyDataSetChanged();
		} else {
			popup.popupWindow.dismiss();
		}
	}
};
