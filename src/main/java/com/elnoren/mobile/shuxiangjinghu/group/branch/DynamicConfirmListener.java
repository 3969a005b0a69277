/*
 * Dialog button handler that passes the dynamic entry captured at construction to the fragment's
 * requestBlockCircle, whichever button triggers it.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.content.DialogInterface;

import com.elnoren.mobile.shuxiangjinghu.group.DynamicDataInfo;

class DynamicConfirmListener implements DialogInterface.OnClickListener {

	final GroupListFragment fragment;
	final DynamicDataInfo info;

	DynamicConfirmListener(GroupListFragment fragment, DynamicDataInfo info) {
		this.fragment = fragment;
		this.info = info;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.requestBlockCircle(info);
	}
}
