/*
 * Click handler that passes the position fixed at construction to the adapter's openPosition, so
 * each row keeps its own index.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

class PositionClickListener3 implements android.view.View.OnClickListener
{

	PositionClickListener3(ReplyMeAdapter adapter, int position)
	{
		this.adapter = adapter;
		this.position = position;
	}

	public void onClick(View view)
	{
		adapter.openPosition(position);
	}

	final ReplyMeAdapter adapter;
	final int position;
}
