/*
 * Wraps one picked image path in a newly built one-item ImageItem list and hands it to the
 * fragment's postImages, so each pick posts exactly one image. Null or empty paths are ignored and
 * post nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.editor.view;

import android.text.TextUtils;

import com.fanzhou.common.ImageItem;

import java.util.ArrayList;
import java.util.List;

class ImagePickCallback implements ToolsFragment.ToolsImageListener {
	private HtmlEditorFragment owner;

	ImagePickCallback (HtmlEditorFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onImageSelected(String path) {
		if (!TextUtils.isEmpty(path)) {
			List<ImageItem> imgLists = new ArrayList<ImageItem>();
			ImageItem item = new ImageItem();
			item.setImagePath(path);
			imgLists.add(item);

			if (imgLists != null && !imgLists.isEmpty()) {
				owner.postImages(imgLists);
			}
		}
	}
}
