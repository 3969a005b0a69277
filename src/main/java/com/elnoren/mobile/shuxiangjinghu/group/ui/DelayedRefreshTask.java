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
		if (owner.viewType == 3)
		{
			owner.loadAttachmentContent();
		}
		else
		{
			owner.progressView.setVisibility(View.GONE);
			owner.loadTopicContent();
		}
	}

}
