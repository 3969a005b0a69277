/*
 * Removes the picked image at the captured position when a strip tile's delete mark is clicked,
 * reaching the compose fragment through the adapter's getFragment.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class DeleteImageClickListener implements View.OnClickListener
{
	final CreateTopicFragment.ImageGridAdapter	adapter;
	final int									position;

	DeleteImageClickListener(CreateTopicFragment.ImageGridAdapter adapter, int position)
	{
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		adapter.getFragment().removeImage(position);
	}

}
