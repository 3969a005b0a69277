/*
 * Click handler that sends any tap to the back-press handling of the fragment's host activity.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class BackClickListener3 implements View.OnClickListener {
	final GroupMessageFragment fragment;

	BackClickListener3(GroupMessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.activity.onBackPressed();
	}
}
