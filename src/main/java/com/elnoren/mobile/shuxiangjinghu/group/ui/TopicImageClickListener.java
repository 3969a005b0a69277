/*
 * Click handler that opens the content images of the reply's topic in the adapter's viewer,
 * starting at the first image; the list is read at click time.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;

class TopicImageClickListener implements android.view.View.OnClickListener
{

	TopicImageClickListener(ReplyMeAdapter adapter, ReplyMe reply)
	{
		this.adapter = adapter;
		this.reply = reply;
	}

	public void onClick(View view)
	{
		adapter.openImages(reply.getTopic().getContent_imgs(), 0);
	}

	final ReplyMeAdapter adapter;
	final ReplyMe reply;
}
