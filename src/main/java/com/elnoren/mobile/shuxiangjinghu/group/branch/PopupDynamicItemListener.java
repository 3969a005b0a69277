/*
 * Click handler in a popup that passes the captured dynamic entry to the fragment's
 * openTopicDetail and afterwards dismisses that popup window, so the detail opens first.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class PopupDynamicItemListener implements View.OnClickListener {

	final GroupListFragment fragment;
	final DynamicDataInfo info;
	final PopupWindow window;

	PopupDynamicItemListener(GroupListFragment fragment, DynamicDataInfo info, PopupWindow window) {
		this.fragment = fragment;
		this.info = info;
		this.window = window;
	}

	@Override
	public void onClick(View view) {
		fragment.openTopicDetail(info);
		window.dismiss();
	}
}
