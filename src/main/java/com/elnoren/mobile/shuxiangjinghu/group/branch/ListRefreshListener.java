package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.widget.LoadMoreFooter;

class ListRefreshListener implements LoadMoreFooter.RefreshListener {

	final GroupListFragment fragment;

	ListRefreshListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// fromSource 1 pages the search results. Any other value loads the next dynamic page of
		// the current group.
		if (fragment.fromSource == 1) {
			fragment.loadMoreSearch();
		} else {
			fragment.loadDynamicPage(fragment.currentGroup);
		}
	}
}
