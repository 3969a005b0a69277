/*
 * Scrolls the detail list to scrollTarget offset past the list's header views and the adapter's
 * own header items; for example, target 2 with 1 of each selects row 4.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

class SelectLastReplyTask implements Runnable
{
	final TopicDetailFragment	owner;

	SelectLastReplyTask(TopicDetailFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.topicListView.setSelection(owner.scrollTarget
				+ owner.topicListView.getHeaderViewsCount()
				+ owner.replyAdapter.getHeaderItemCount());
	}

}
