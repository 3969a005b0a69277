/*
 * Starts and stops the first channel load of a pushed page, using whichever videoLoader the
 * activity holds at call time; openChildPage sets both together.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import com.elnoren.mobile.shuxiangjinghu.ApiUrls;
import com.elnoren.mobile.shuxiangjinghu.contentcenter.LoadCallback;

class VideoPageLoader implements LoadCallback{
	final ContentCenterVideoActivity activity;
	final ContentCenterVideoActivity.CataPage page;

	VideoPageLoader(ContentCenterVideoActivity activity, ContentCenterVideoActivity.CataPage page) {
		this.activity = activity;
		this.page = page;
	}
	
	@Override
	public void onStart() {
		// The URL is built from the selected subcategory id, the top category's resource type and
		// the page number, which starts at 1.
		activity.videoLoader.loadChannels(new String[]{ApiUrls.getCataPageUrl(activity.selectedCata.getCataId(), activity.currentCata.getResourceType(), page.pageNumber)});
	}

	@Override
	public void onEnd() {
		activity.videoLoader.cancel(true);
	}
}
