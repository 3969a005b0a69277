/*
 * Receives a string result from the editor's JavaScript side, logs it, and stores it as the
 * fragment's hasContents value, which the back-navigation runnables compare with "false".
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.util.Log;

import com.elnoren.mobile.shuxiangjinghu.editor.JsCallback;

class BackInfoCallback extends JsCallback {
	private HtmlEditorFragment owner;

	BackInfoCallback (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(String value) {
		Log.e("TDD", "getBackinfo&&&&:" + value);
		owner.hasContents = value;
	}
}
