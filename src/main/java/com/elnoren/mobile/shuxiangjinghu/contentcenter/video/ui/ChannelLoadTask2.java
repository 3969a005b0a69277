/*
 * Receives the first channel page for a sublist. It clears the channel adapter, adds and caches
 * each channel as it streams in, then updates the holder's paging state from the returned page.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.rss.ChannelPage;
import com.fanzhou.task.TaskCallback2;

class ChannelLoadTask2 extends TaskCallback2 {
	final VideoCenterFragment owner;
	final VideoCenterFragment.SubListHolder subList;

	ChannelLoadTask2(VideoCenterFragment videoCenterFragment,
					 VideoCenterFragment.SubListHolder subListHolder) {
		owner = videoCenterFragment;
		subList = subListHolder;
	}

	@Override
	public void onPreExecute() {
		owner.channelAdapter.clear();
	}

	@Override
	public void onUpdateProgress(Object result) {
		owner.cacheChannelCover(result);
	}

	@Override
	public void onPostExecute(Object result) {
		owner.channelAdapter.notifyDataSetChanged();
		ChannelPage page = (ChannelPage) result;
		// A null page carries no paging data, so only the spinner is hidden and hasMore keeps its
		// current value.
		if (page == null) {
			if (this.subList.progressView != null) {
				this.subList.progressView.setVisibility(View.GONE);
			}
			return;
		}
		// Setting hasMore to false re-arms the scroll paging in onScroll. Otherwise the page count
		// has been reached and the loading footer is removed from the list.
		if (page.getPageCount() > this.subList.page) {
			this.subList.hasMore = false;
		} else {
			this.subList.listView.setFooterDividersEnabled(true);
			this.subList.listView.removeFooterView(this.subList.footerView);
		}
		if (this.subList.progressView != null) {
			this.subList.progressView.setVisibility(View.GONE);
		}

		this.subList.totalCount = page.getTotalCount();
	}
}
