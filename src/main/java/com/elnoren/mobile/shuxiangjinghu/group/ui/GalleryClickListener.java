/*
 * Click handler that opens the adapter's image viewer on the captured list, starting at index 0,
 * whichever view was clicked.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import java.util.List;

class GalleryClickListener implements android.view.View.OnClickListener
{

	GalleryClickListener(ReplyMeAdapter adapter, List list)
	{
		this.adapter = adapter;
		this.list = list;
	}

	public void onClick(View view)
	{
		adapter.openImages(list, 0);
	}

	final ReplyMeAdapter adapter;
	final List list;
}
