/*
 * Click handler that reports a reply to the adapter's action listener through onReplyRead. When
 * the adapter has no listener set, the click does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;

class ReplyMePrimaryClickListener implements android.view.View.OnClickListener
{

	ReplyMePrimaryClickListener(ReplyMeAdapter adapter, ReplyMe reply)
	{
		this.adapter = adapter;
		this.reply = reply;
	}

	public void onClick(View view)
	{
		if (adapter.listener != null)
			adapter.listener.onReplyRead(reply);
	}

	final ReplyMeAdapter adapter;
	final ReplyMe reply;
}
