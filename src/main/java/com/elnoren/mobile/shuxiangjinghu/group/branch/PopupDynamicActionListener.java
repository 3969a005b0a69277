/*
 * Click handler in a popup that opens the topic detail for the dynamic entry captured at
 * construction through the fragment, then dismisses the popup window it belongs to.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.view.View;
import android.widget.PopupWindow;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class PopupDynamicActionListener implements View.OnClickListener {

	final GroupListFragment fragment;
	final DynamicDataInfo info;
	final PopupWindow window;

	PopupDynamicActionListener(GroupListFragment fragment, DynamicDataInfo info, PopupWindow window) {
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
