/*
 * Text watcher that only logs the full text after each change, under the tag "TDD". The
 * before-change and during-change callbacks are empty, and the watcher neither alters the text nor
 * notifies the fragment.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

class TextLogWatcher implements TextWatcher {

	private HtmlEditorFragment owner;

	TextLogWatcher (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		Log.e("TDD", "afterTextChanged:" + s.toString());
	}
}
