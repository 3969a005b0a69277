/*
 * Links the slide transitions to the fragment's current channel loader. onStart runs the loader
 * for the holder's page of the selected category at resource type 3, and onEnd cancels it when the
 * user backs out.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.LoadCallback;

class VideoPagingListener implements LoadCallback {
	final VideoCenterFragment owner;
	final VideoCenterFragment.SubListHolder subList;

	VideoPagingListener(VideoCenterFragment videoCenterFragment,
						VideoCenterFragment.SubListHolder subListHolder) {
		owner = videoCenterFragment;
		subList = subListHolder;
	}

	@Override
	public void onStart() {
		// This uses the loader that startVideoLoad created, so it must follow that call.
		owner.videoLoader.execute(
				new String[]{ApiUrls.getChannelListUrl(owner.selectedCata.getCataId(), 3,
						subList.page)});
	}

	@Override
	public void onEnd() {
		owner.videoLoader.cancel(true);
	}
}
