package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.widget.LoadMoreFooter;

class ListRefreshListener implements LoadMoreFooter.RefreshListener {

	final GroupListFragment fragment;

	ListRefreshListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// Select mode pages the search results. Otherwise it loads the next dynamic page of the
		// current group.
		if (fragment.isSelectMode()) {
			fragment.loadMoreSearch();
		} else {
			fragment.loadDynamicPage(fragment.currentGroup);
		}
	}
}
