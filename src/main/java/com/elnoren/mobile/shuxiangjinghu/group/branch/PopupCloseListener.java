/*
 * Click handler that only dismisses the PopupWindow captured at construction, whichever view in it
 * was clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;
import android.widget.PopupWindow;

class PopupCloseListener implements View.OnClickListener {

	final GroupListFragment fragment;
	final PopupWindow window;

	PopupCloseListener(GroupListFragment fragment, PopupWindow window) {
		this.fragment = fragment;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		window.dismiss();
	}
}
