/*
 * Footer callback that passes each load-more request to ReplyMeFragment.loadReplies, which fetches
 * the next page.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class FooterLoadListener implements com.elnoren.mobile.shuxiangjinghu.group.ui.TopicListFooter.FooterListener
{

	FooterLoadListener(ReplyMeFragment fragment)
	{
		owner = fragment;
	}

	public void onLoadMore()
	{
		owner.loadReplies();
	}

	final ReplyMeFragment owner;
}
