package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.widget.AbsListView;

class LoadMoreScrollListener2 implements android.widget.AbsListView.OnScrollListener
{

	LoadMoreScrollListener2(ReplyMeFragment replymefragment)
	{
		owner = replymefragment;
	}

	public void onScroll(AbsListView abslistview, int i, int j, int k)
	{
	}

	public void onScrollStateChanged(AbsListView abslistview, int i)
	{
		// Loads only when scrolling has stopped (state 0) with the last row visible, footer state
		// 0 and load-more enabled.
		if (i == 0 && abslistview.getLastVisiblePosition() == -1 + abslistview.getCount() && owner.footer.getState() == 0 && owner.footer.isLoadMoreEnabled())
			owner.footer.startLoading();
	}

	final ReplyMeFragment owner;
}
