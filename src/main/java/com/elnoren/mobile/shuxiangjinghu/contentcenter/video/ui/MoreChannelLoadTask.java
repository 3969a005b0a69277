/*
 * Handles a later channel page requested by loadNextPage. Each channel is added and its cover
 * cached as it arrives; then the list is refreshed, the loading footer hidden and the paging state
 * updated.
 */
package com.elnoren.mobile.shuxiangjinghu.contentcenter.video.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.rss.ChannelPage;
import com.fanzhou.task.TaskCallback2;

class MoreChannelLoadTask extends TaskCallback2 {
	final VideoCenterFragment owner;
	final VideoCenterFragment.SubListHolder subList;

	MoreChannelLoadTask(VideoCenterFragment videoCenterFragment,
						VideoCenterFragment.SubListHolder subListHolder) {
		owner = videoCenterFragment;
		subList = subListHolder;
	}

	@Override
	public void onUpdateProgress(Object result) {
		owner.cacheChannelCover(result);
	}

	@Override
	public void onPostExecute(Object result) {
		owner.channelAdapter.notifyDataSetChanged();
		ChannelPage page = (ChannelPage) result;
		// Clearing hasMore lets onScroll request another page. Once the page count is reached,
		// hasMore stays true and paging stops.
		if (page.getPageCount() > this.subList.page) {
			this.subList.hasMore = false;
		}
		// waitMoreLayout is null after the holder has been released.
		if (this.subList.waitMoreLayout != null) {
			this.subList.waitMoreLayout.setVisibility(View.GONE);
		}

		this.subList.totalCount = page.getTotalCount();
	}
}
