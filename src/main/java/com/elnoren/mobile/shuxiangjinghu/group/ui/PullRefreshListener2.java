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
		// Pull to refresh reloads the body and the user's rights; the list completes the refresh
		// once both have arrived (needScroll, see BottomPanel and ActionPanel).
		owner.needScroll = true;
		owner.loadTopicBody();
		owner.loadUserAuth();
	}

}
