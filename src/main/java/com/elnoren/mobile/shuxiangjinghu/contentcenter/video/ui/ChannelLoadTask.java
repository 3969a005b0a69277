/*
 * Receives the first page of channels for a newly pushed channel page. The adapter is cleared
 * first, each channel goes through cacheCover, and at the end the CataPage's paging state and
 * footer are set up.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.rss.ChannelPage;
import com.fanzhou.task.TaskCallback2;

class ChannelLoadTask extends TaskCallback2{
	final ContentCenterVideoActivity activity;
	final ContentCenterVideoActivity.CataPage page;

	ChannelLoadTask(ContentCenterVideoActivity activity, ContentCenterVideoActivity.CataPage page) {
		this.activity = activity;
		this.page =page;
	}
	@Override
	public void onPreExecute() {
		activity.channelAdapter.clear();
	}
	
	@Override
	public void onUpdateProgress(Object item) {
		activity.cacheCover(item);
	}

	@Override
	public void onPostExecute(Object result) {
		activity.channelAdapter.notifyDataSetChanged();
		ChannelPage channelPage = (ChannelPage)result;
		// A page that failed to load arrives as null: only the waiting view goes.
		if (channelPage == null) {
			if (page.loadingWait != null) {
				page.loadingWait.setVisibility(View.GONE);
			}
			return;
		}
		// Setting hasMore to false re-arms onScroll to fetch the next page. For example,
		// totalPages 3 with pageNumber 1 re-arms it, while totalPages 1 means the last page is in,
		// so the loading footer is removed.
		if(channelPage.getTotalPages() > page.pageNumber){
			page.hasMore = false;
		} else {
			page.listView.setFooterDividersEnabled(true);
			page.listView.removeFooterView(page.footerView);
		}
		if(page.loadingWait != null){
			page.loadingWait.setVisibility(View.GONE);
		}
		// onScroll compares this count with the list's item count minus the footer row.
		page.pageCount = channelPage.getPageCount();
	}
}
