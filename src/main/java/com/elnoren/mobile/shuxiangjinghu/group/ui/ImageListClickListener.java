package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import java.util.List;

class ImageListClickListener implements android.view.View.OnClickListener
{

	ImageListClickListener(ReplyMeAdapter adapter, List list)
	{
		this.adapter = adapter;
		this.list = list;
	}

	/**
	 * Hands the captured list to openImages with index 0 on every click; the view is ignored.
	 */
	public void onClick(View view)
	{
		adapter.openImages(list, 0);
	}

	final ReplyMeAdapter adapter;
	final List list;
}
