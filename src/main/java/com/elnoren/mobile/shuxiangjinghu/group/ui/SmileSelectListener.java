package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.util.SmileUtils;
import com.elnoren.mobile.shuxiangjinghu.group.module.NoOpSmileListener;

/**
 * Only smile selection is overridden here. The chosen entry is passed to the fragment through
 * insertSmile.
 */
class SmileSelectListener extends NoOpSmileListener {
	final ReplyEditorFragment fragment;

	SmileSelectListener(ReplyEditorFragment replyEditorFragment) {
		this.fragment = replyEditorFragment;
	}

	@Override
	public void onSmileSelected(SmileUtils.SmileEntry smile) {
		this.fragment.insertSmile(smile);
	}
}
