package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

/**
 * Only logs the text after each change; the other two callbacks are empty.
 */
class TextLogWatcher implements TextWatcher {

	private HtmlEditorFragment owner;

	TextLogWatcher (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.e("TDD", "afterTextChanged:" + s.toString());
	}
}
