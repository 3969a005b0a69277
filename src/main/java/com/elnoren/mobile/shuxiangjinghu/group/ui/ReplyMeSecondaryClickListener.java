/*
 * Click handler that passes a reply to the adapter's action listener through onReplySpecial. When
 * the adapter has no listener set, the click does nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;

class ReplyMeSecondaryClickListener implements android.view.View.OnClickListener
{

	ReplyMeSecondaryClickListener(ReplyMeAdapter adapter, ReplyMe reply)
	{
		this.adapter = adapter;
		this.reply = reply;
	}

	public void onClick(View view)
	{
		if (adapter.listener != null)
			adapter.listener.onReplySpecial(reply);
	}

	final ReplyMeAdapter adapter;
	final ReplyMe reply;
}
