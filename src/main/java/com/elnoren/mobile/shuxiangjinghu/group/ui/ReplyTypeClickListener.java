/*
 * Click handler that opens where a reply came from, chosen by reply type with 0 counted as 1. Type
 * 1 launches the circle's group chat, and type 2 opens the notebook's note list with its cid and
 * name. Type 3 opens the notice list, and other types do nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.branch.GroupChatLauncher;
import com.elnoren.mobile.shuxiangjinghu.note.ui.NoteListResultActivity;
import com.elnoren.mobile.shuxiangjinghu.notify.ui.NoticeListActivity;

class ReplyTypeClickListener implements android.view.View.OnClickListener
{

	ReplyTypeClickListener(ReplyMeAdapter adapter, ReplyMe reply)
	{
		this.adapter = adapter;
		this.reply = reply;
	}

	public void onClick(View view)
	{
		// Type 0 gets the same handling as type 1, as in ReplyMeFragment.handleReply.
		int replyType = reply.getReplyType();
		if (replyType == 0)
			replyType = 1;
		if (replyType == 1)
		{
			GroupChatLauncher.launch(adapter.getContext(), (new StringBuilder()).append("").append(reply.getCircle().getcId()).toString(), null, reply.getCircle().getcName());
		} else
		{
			if (replyType == 2)
			{
				Bundle bundle = new Bundle();
				bundle.putString("noteBookCid", reply.getNotebook().getCid());
				bundle.putString("noteBookName", reply.getNotebook().getName());
				// This branch and type 3 start from the adapter's activity field, while type 1
				// uses getContext.
				Intent intent = new Intent(adapter.activity, NoteListResultActivity.class);
				intent.putExtra("args", bundle);
				adapter.activity.startActivity(intent);
				return;
			}
			if (replyType == 3)
			{
				Intent intent = new Intent(adapter.activity, NoticeListActivity.class);
				adapter.activity.startActivity(intent);
				return;
			}
		}
	}

	final ReplyMeAdapter adapter;
	final ReplyMe reply;
}
