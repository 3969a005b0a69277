/*
 * Ends an upload. On success it dismisses the loading dialog and passes each returned attachment
 * string, in order, to the fragment's evaluateJs. On failure it dismisses the dialog and does
 * nothing with the error text.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.elnoren.mobile.shuxiangjinghu.support.FileUploader;

import java.util.List;

class UploadCallback implements FileUploader.UploadListener {
	private HtmlEditorFragment owner;

	UploadCallback (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onUploaded(List<String> attachments) {

		owner.loadingDialog.dismiss();

		// attachments must be non-null; an empty list evaluates no script.
		for (String att : attachments) {
			owner.evaluateJs(att);
		}

	}

	@Override
	public void onUploadFailed(String error) {

		owner.loadingDialog.dismiss();
	}
}
