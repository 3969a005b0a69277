/*
 * Click handler for a reply's circle. It opens a group chat through GroupChatLauncher, passing the
 * circle id as a string, null as the third argument, and the circle name.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;

class CircleClickListener2 implements android.view.View.OnClickListener
{

	CircleClickListener2(ReplyMeAdapter adapter, ReplyMe reply)
	{
		this.adapter = adapter;
		this.reply = reply;
	}

	public void onClick(View view)
	{
		GroupChatLauncher.launch(adapter.getContext(), (new StringBuilder()).append("").append(reply.getCircle().getcId()).toString(), null, reply.getCircle().getcName());
	}

	final ReplyMeAdapter adapter;
	final ReplyMe reply;
}
