/*
 * Handles the adapter's reply actions for ReplyMeFragment. onReplyRead ignores fast repeat clicks
 * and null replies, then marks the reply read and redraws the list. A type-5 reply with a special
 * subject then opens in TopicDetailFragment, and every other reply goes to handleReply.
 * onReplySpecial opens the reply's special subject only when one is present.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import android.content.Intent;

import com.android.common.utils.ClickUtils;
import com.elnoren.mobile.shuxiangjinghu.group.ReplyMe;
import com.elnoren.mobile.shuxiangjinghu.group.SubjectReplyMe;

/**
 * 回复我的动作响应回调
 */
class ReplyMeActionListener implements ReplyMeAdapter.OnReplyMeActionListener{

	ReplyMeActionListener(ReplyMeFragment fragment)
	{
		owner = fragment;
	}
	
	@Override
	public void onReplyRead(ReplyMe reply) {
		if(ClickUtils.isFastClick())
			return;
		if(reply==null){
			return;
		}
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
	
	@Override
	public void onReplySpecial(ReplyMe reply) {
		if(reply.getSpecial()!=null){
			owner.openSubject(reply.getSpecial());
		}
	}
	
	
	final ReplyMeFragment owner;
}
