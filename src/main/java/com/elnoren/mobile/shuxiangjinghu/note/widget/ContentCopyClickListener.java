/*
 * Handles the Copy button of the content menu: closes the popup if it is still showing, then
 * copies the content text through the owner.
 */
package com.elnoren.mobile.shuxiangjinghu.note.widget;

import android.view.View;
import android.widget.PopupWindow;

class ContentCopyClickListener implements View.OnClickListener {
    final NoteBodyView owner;
    final PopupWindow popup;
	ContentCopyClickListener(NoteBodyView owner, PopupWindow popup) {
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (popup != null && popup.isShowing()) {popup.dismiss();}
		owner.copyContent();
	}
}
