/*
 * Editor action handler whose result depends only on ClickUtils.isFastClick; returning true marks
 * the action handled, so the TextView's default action runs only when it returns false.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.KeyEvent;
import android.widget.TextView;

import com.android.common.utils.ClickUtils;

class EditorActionListener implements TextView.OnEditorActionListener {
	final GroupProfileEditorActivity activity;

	EditorActionListener(GroupProfileEditorActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		return ClickUtils.isFastClick();
	}
}
