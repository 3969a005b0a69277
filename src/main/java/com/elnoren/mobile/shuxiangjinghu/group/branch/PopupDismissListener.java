/*
 * Click handler that only dismisses the PopupWindow captured at construction, regardless of which
 * view received the click.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;
import android.widget.PopupWindow;

class PopupDismissListener implements View.OnClickListener {

	final GroupListFragment fragment;
	final PopupWindow window;

	PopupDismissListener(GroupListFragment fragment, PopupWindow window) {
		this.fragment = fragment;
		this.window = window;
	}

	@Override
	public void onClick(View view) {
		window.dismiss();
	}
}
