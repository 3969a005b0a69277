/*
 * Click listener that closes the popup window given at construction whenever it is clicked,
 * regardless of which view is passed in.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.view.View;
import android.widget.PopupWindow;

class DismissClickListener implements View.OnClickListener {
	private HtmlEditorFragment owner;
	private PopupWindow popup;

	DismissClickListener (HtmlEditorFragment owner, PopupWindow popup) {
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		popup.dismiss();
	}
}
