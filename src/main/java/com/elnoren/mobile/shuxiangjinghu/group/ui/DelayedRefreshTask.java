package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class DelayedRefreshTask implements Runnable
{
	final TopicDetailFragment	owner;

	DelayedRefreshTask(TopicDetailFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void run()
	{
		// viewType 3 loads attachment content. Every other type hides the progress view and loads
		// the topic.
		// Shows the new reply's row once the list has laid it out.
		owner.loadingView.setVisibility(View.GONE);
		owner.topicListView.setSelection(owner.scrollTarget + owner.topicListView.getHeaderViewsCount());
	}

}
