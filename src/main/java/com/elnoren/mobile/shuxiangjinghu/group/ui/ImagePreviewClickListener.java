/*
 * Handles a tap on one image of a topic by asking the adapter to preview the captured image list,
 * starting at the captured position.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import java.util.ArrayList;

class ImagePreviewClickListener implements View.OnClickListener {
	final TopicListAdapter adapter;
	final ArrayList imageList;
	final int position;

	ImagePreviewClickListener(TopicListAdapter topicListAdapter, int position, ArrayList imageList) {
		this.adapter = topicListAdapter;
		this.position = position;
		this.imageList = imageList;
	}

	@Override
	public void onClick(View view) {
		adapter.showImagePreview(position, imageList);
	}
}
