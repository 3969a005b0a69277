/*
 * Submit click handler that makes the submit button unclickable, blocking repeat taps, and then
 * asks the fragment to refresh the bridge. SaveTaskCallback makes the button clickable again.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
	private HtmlEditorFragment owner;

	SubmitClickListener (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.submitButton.setClickable(false);
		owner.refreshBridge();
	}
}
