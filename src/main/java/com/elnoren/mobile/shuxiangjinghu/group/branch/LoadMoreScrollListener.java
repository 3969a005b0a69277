/*
 * Drives the fragment's load-more footer from list scrolling: it triggers a load when scrolling
 * stops on the last item and turns loading on or off by list length.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.widget.AbsListView;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final GroupListFragment fragment;

	LoadMoreScrollListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

		// Loading is triggered only when the list comes to rest with its final position visible,
		// not during a fling.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			fragment.loadMoreFooter.loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Enablement is re-evaluated only while the footer status is 2; any other status returns
		// early and keeps the current setting.
		if (fragment.loadMoreFooter.getStatus() != 2) {
			return;
		}

		// loading is only enabled when the list is longer than the screen
		if (totalItemCount > visibleItemCount) {
			fragment.loadMoreFooter.setLoadEnable(true);
			fragment.loadMoreFooter.reset();
		} else {
			fragment.loadMoreFooter.setLoadEnable(false);
		}
	}
}
