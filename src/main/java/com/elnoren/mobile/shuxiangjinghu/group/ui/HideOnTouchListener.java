package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.MotionEvent;
import android.view.View;

class HideOnTouchListener implements View.OnTouchListener {
	final ReplyEditorFragment owner;

	HideOnTouchListener(ReplyEditorFragment replyEditorFragment) {
		this.owner = replyEditorFragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Acts only on ACTION_DOWN. Returning false lets the touched view handle the event as usual.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			this.owner.showSmilePanel(false);
		}
		return false;
	}
}
