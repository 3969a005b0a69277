/*
 * After the first layout, gives the topic body view the toolbar's measured height, then stops
 * listening.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.ViewTreeObserver;

class TitleBarHeightListener implements ViewTreeObserver.OnGlobalLayoutListener
{
	final TopicDetailFragment	owner;

	TitleBarHeightListener(TopicDetailFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onGlobalLayout()
	{
		// Removed first so the height is read once only; removeGlobalOnLayoutListener is the older
		// name of removeOnGlobalLayoutListener.
		owner.toolbarView.getViewTreeObserver()
			.removeGlobalOnLayoutListener(this);

		int topBarHeight = owner.toolbarView.getMeasuredHeight();

		owner.topicBodyView.setMainTitleBarHeight(topBarHeight);
	}

}
