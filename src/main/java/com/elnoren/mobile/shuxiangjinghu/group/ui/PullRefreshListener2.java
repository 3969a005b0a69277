package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.fanzhou.widget.PullToRefreshListView;

class PullRefreshListener2 implements PullToRefreshListView.OnRefreshListener
{
	final TopicDetailFragment	owner;

	PullRefreshListener2(TopicDetailFragment owner)
	{
		super();
		this.owner = owner;

	}

	@Override
	public void onPullDownRefresh()
	{
		// A pull-down reloads replies from the start: offset 0, load mode 1, with the refreshing
		// flag set.
		owner.isRefreshing = true;
		owner.loadMode = 1;
		owner.pageOffset = 0;
		owner.loadReplies();
	}

}
