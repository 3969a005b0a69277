/*
 * Handles a tap on a category row: it records the tapped category, builds a channel sublist for it
 * and starts the channel load with a slide-in transition.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;
import android.widget.AdapterView;

class CataItemClickListener implements AdapterView.OnItemClickListener {
	final VideoCenterFragment owner;

	CataItemClickListener(VideoCenterFragment videoCenterFragment) {
		owner = videoCenterFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// This must be set first, because openChannelList reads the category's name for the
		// sublist title.
		owner.selectedCata = owner.catas.get(position);

		owner.startVideoLoad(owner.openChannelList());

	}
}
