/*
 * List row click handler for ReplyMeFragment, routing replies the same way as
 * ReplyMeActionListener.onReplyRead. Fast repeat clicks are dropped, and the clicked reply is
 * marked read and the list redrawn. A type-5 reply with a special subject opens in
 * TopicDetailFragment; other types go to handleReply.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.SubjectReplyMe;

class ReplyMeItemClickListener implements android.widget.AdapterView.OnItemClickListener
{
	ReplyMeItemClickListener(ReplyMeFragment fragment){
		owner=fragment;
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(ClickUtils.isFastClick())
			return;
		// The item is read through the list view rather than replyList, and a null item is
		// ignored.
		ReplyMe reply=(ReplyMe)parent.getItemAtPosition(position);
		if(reply!=null){
			reply.setIsRead(1);
			owner.adapter.notifyDataSetChanged();
			
			if(reply.getReplyType()==5){
				if(reply.getSpecial()!=null){
					SubjectReplyMe subject=reply.getSpecial();
					Intent intent=TopicDetailFragment.newIntent(owner.activity, ""+subject.getCircleId(), null, null, reply.getReplyId());
					owner.activity.startActivity(intent);
				}
			}else{
				owner.handleReply(reply);
			}
			
		}
		return;
	}

	final ReplyMeFragment owner;
}
