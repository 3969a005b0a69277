/*
 * Click handler that opens the images attached to a reply, starting at the first one. The image
 * list is read from the reply at click time.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;

class ReplyImageClickListener implements android.view.View.OnClickListener
{

	ReplyImageClickListener(ReplyMeAdapter adapter, ReplyMe reply)
	{
		this.adapter = adapter;
		this.reply = reply;
	}

	public void onClick(View view)
	{
		adapter.openImages(reply.getImg_data(), 0);
	}

	final ReplyMeAdapter adapter;
	final ReplyMe reply;
}
