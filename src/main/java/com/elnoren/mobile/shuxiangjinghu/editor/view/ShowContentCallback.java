/*
 * JavaScript result callback that passes the returned string unchanged to the fragment's
 * callJsCallback.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.elnoren.mobile.shuxiangjinghu.editor.JsCallback;

class ShowContentCallback extends JsCallback {
	private HtmlEditorFragment owner;

	ShowContentCallback (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(String value) {
		this.owner.callJsCallback(value);
	}
}
