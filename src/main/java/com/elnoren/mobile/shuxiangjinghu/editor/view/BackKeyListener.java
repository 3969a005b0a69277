/*
 * Intercepts the back key on key-down. It asks the fragment to check for contents, then posts a
 * DelayedBackRunnable 200 ms later to decide between leaving and asking for confirmation.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
	HtmlEditorFragment owner;

	BackKeyListener (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean result = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				owner.checkHasContents();
				// DelayedBackRunnable reads hasContents 200 ms later rather than at once, so it
				// sees whatever value has been stored by then.
				owner.titleEdit.postDelayed(new DelayedBackRunnable(this), 200);
				// Returning true consumes the back key-down, so default back handling does not
				// run; key-up events and other keys return false and pass through.
				result = true;
			}
		}
		return result;
	}
}
