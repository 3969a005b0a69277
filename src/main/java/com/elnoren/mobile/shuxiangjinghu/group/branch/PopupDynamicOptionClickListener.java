/*
 * Click handler in a popup that passes the captured dynamic entry to the fragment's
 * confirmHideDynamic and then dismisses the popup window, leaving any further step to the
 * fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class PopupDynamicOptionClickListener implements View.OnClickListener {

	final GroupListFragment fragment;
	final DynamicDataInfo info;
	final PopupWindow window;

	PopupDynamicOptionClickListener(GroupListFragment fragment, DynamicDataInfo info, PopupWindow window) {
		this.fragment = fragment;
		this.info = info;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		fragment.confirmHideDynamic(info);
		window.dismiss();
	}
}
