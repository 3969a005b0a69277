/*
 * Reloads the topic detail fragment when the view is clicked, delegating entirely to reload().
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class RefreshClickListener implements View.OnClickListener
{
	final TopicDetailFragment	owner;

	RefreshClickListener(TopicDetailFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View view)
	{
		owner.reload();
	}

}
