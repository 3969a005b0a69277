/*
 * Pulls the description out of loaded editor data, pushes it into the JavaScript bridge, then
 * dismisses the loading dialog.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import com.elnoren.mobile.shuxiangjinghu.editor.bean.EditorDataInfoList;
import com.fanzhou.to.TData;

class DescriptionUpdateRunnable implements Runnable {
	private HtmlEditorFragment.DataLoaderCallbacks owner;
	private TData data;

	DescriptionUpdateRunnable (HtmlEditorFragment.DataLoaderCallbacks owner, TData data) {
		this.owner = owner;
		this.data = data;
	}

	@Override
	public void run() {
		// Reads the first data item of the first entry's card. An empty list, or a payload that is
		// not an EditorDataInfoList, throws before the dialog is dismissed.
		String description = ((EditorDataInfoList) data.getData()).get(0).getCard().getData().get(0)
				.getDescription();
		owner.fragment.jsBridge.setDescription(description);
		owner.fragment.loadingDialog.dismiss();
	}
}
