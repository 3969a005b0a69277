/*
 * Handles a further page of channels requested by loadMoreCata. Each item goes through cacheCover,
 * then the list redraws, the loading row hides and the page's paging state is updated.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.rss.ChannelPage;
import com.fanzhou.task.TaskCallback2;

class MoreLoadTask extends TaskCallback2{
	final ContentCenterVideoActivity.CataPage page;
	final ContentCenterVideoActivity activity;

	MoreLoadTask(ContentCenterVideoActivity activity, ContentCenterVideoActivity.CataPage page) {
		this.activity = activity;
		this.page = page;
	}
	
	@Override
	public void onUpdateProgress(Object item) {
		activity.cacheCover(item);
	}

	@Override
	public void onPostExecute(Object result) {
		activity.channelAdapter.notifyDataSetChanged();
		ChannelPage channelPage = (ChannelPage)result;
		// Once the last page is in, hasMore stays true and onScroll stops asking; for example,
		// totalPages 3 after page 3 has loaded.
		if(channelPage.getTotalPages() > page.pageNumber){
			page.hasMore = false;
		}
		if(page.moreLayout != null){				
			page.moreLayout.setVisibility(View.GONE);
		}
		page.pageCount = channelPage.getPageCount();
	}
}
