/*
 * Handles a tap in the editor's popup menu, using the tapped position to index owner.menuList. The
 * cancel entry "取消" only closes the popup; any other entry first sends its option string to the
 * JavaScript bridge. In both cases the fragment's dismissMenu runs afterwards.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

class MenuItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	private HtmlEditorFragment owner;
	private PopupWindow popup;

	MenuItemClickListener (HtmlEditorFragment owner, PopupWindow popup) {
		this.owner = owner;
		this.popup = popup;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		String opstion = owner.menuList.get(pos).option;
		if ("取消".equals(owner.menuList.get(pos).menu)) {
			// The popup is dismissed only if it exists and is still showing, so a null or already
			// closed popup is left alone.
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
		} else {
			owner.jsBridge.insertOption(opstion);
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
		}

		owner.dismissMenu();
		Log.e("TDD", "onItemClick&&&&:" + pos + "====" + opstion);
	}
}
