/*
 * JavaScript result callback that logs the returned string and stores it in hasContents, the value
 * the back-navigation runnables test against "false".
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.editor.JsCallback;

class HasContentsCallback extends JsCallback {
	private HtmlEditorFragment owner;

	HasContentsCallback (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(String value) {
		Log.e("TDD", "getHasContents&&&&:" + value);
		owner.hasContents = value;
	}
}
