/*
 * Makes the detail fragment's reply adapter rebind its rows each time FlowerManager2 reports that
 * flowers changed.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.resource.flower.FlowerManager2;

class FlowerChangeListener implements FlowerManager2.FlowerListener
{
	final TopicDetailFragment	owner;

	FlowerChangeListener(TopicDetailFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onFlowerChanged()
	{
		owner.replyAdapter.notifyDataSetChanged();
	}

}
