package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.AbsListView;

class LoadMoreScrollListener2 implements android.widget.AbsListView.OnScrollListener
{

	LoadMoreScrollListener2(ReplyMeFragment fragment)
	{
		owner = fragment;
	}

	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}

	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// Loads only when scrolling has stopped with the last row visible, the footer idle and
		// load-more enabled.
		if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == -1 + view.getCount() && owner.footer.getState() == TopicListFooter.STATE_IDLE && owner.footer.isLoadMoreEnabled())
			owner.footer.startLoading();
	}

	final ReplyMeFragment owner;
}
