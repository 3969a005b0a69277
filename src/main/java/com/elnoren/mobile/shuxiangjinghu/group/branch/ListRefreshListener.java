package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.fanzhou.widget.LoadMoreFooter;

class ListRefreshListener implements LoadMoreFooter.RefreshListener {

	final GroupListFragment fragment;

	ListRefreshListener(GroupListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		// FROM_SELECT_MODE pages the search results. Any other value loads the next dynamic page of
		// the current group.
		if (fragment.fromSource == GroupListFragment.FROM_SELECT_MODE) {
			fragment.loadMoreSearch();
		} else {
			fragment.loadDynamicPage(fragment.currentGroup);
		}
	}
}
