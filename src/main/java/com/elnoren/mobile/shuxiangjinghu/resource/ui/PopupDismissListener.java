/*
 * Forwards every dismissal of the popup window to the registered InviteUnitListener, if one is
 * set.
 */
package com.elnoren.mobile.shuxiangjinghu.resource.ui;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {
	final InviteUnitPopup popup;
	PopupDismissListener(InviteUnitPopup popup){
		this.popup = popup;
	}

	@Override
	public void onDismiss() {
		if (popup.listener != null) {
			popup.listener.onDismissed();
		}
	}
};
