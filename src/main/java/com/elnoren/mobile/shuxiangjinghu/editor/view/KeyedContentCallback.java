/*
 * Holds a title captured at construction until the JavaScript content result arrives, then passes
 * the title and the content together to the fragment's submitContent.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.elnoren.mobile.shuxiangjinghu.editor.JsCallback;

class KeyedContentCallback extends JsCallback {
	private HtmlEditorFragment owner;
	private String title;

	KeyedContentCallback (HtmlEditorFragment owner, String title) {
		this.owner = owner;
		this.title = title;
	}

	@Override
	public void onResult(String result) {
		this.owner.submitContent(title, result);
	}
}
