/*
 * Routes reply-row events from TopicReplyAdapter to the detail fragment. Messages become toasts,
 * and action, reply-to-reply, click and menu events all open the reply editor on the tapped reply.
 * Creator clicks call openLogin with the creator id, user clicks open a report page for the reply,
 * and the flower lookup is delegated by creator id. Empty-list, position and check events do
 * nothing.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.resource.flower.UserFlower;

/**
 * 回复的按钮监听器
 * 
 */
class ReplyActionListener implements TopicReplyAdapter.ReplyListener
{
	final TopicDetailFragment	owner;

	ReplyActionListener(TopicDetailFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void onMessage(String message)
	{
		com.fanzhou.util.ToastUtils.show(owner.activity, message);
	}

	@Override
	public void onReplyAction(TopicReply reply)
	{
		owner.openReplyEditor(reply);
	}

	@Override
	public void onReplyToReply(TopicReply parentReply, TopicReply reply)
	{
		// The parent reply is not used; the editor opens on the child reply.
		owner.openReplyEditor(reply);
	}

	@Override
	public void onReplyClicked(TopicReply reply)
	{
		owner.openReplyEditor(reply);
	}

	@Override
	public void onReplyListEmpty()
	{

	}

	@Override
	public void onReplyCreatorClicked(TopicReply reply)
	{
		owner.openLogin("" + reply.getCreater_id());
	}

	@Override
	public void onReplyUserClicked(TopicReply reply)
	{
		// A null reply leaves nothing to report, so the click is ignored.
		if (reply != null)
			owner.openReportPage("reply", reply.getId());

	}

	@Override
	public void onReplyPosition(TopicReply reply, int position)
	{

	}

	@Override
	public void onReplyChecked(TopicReply reply, int position)
	{

	}

	@Override
	public void onReplyMenu(TopicReply reply)
	{
		owner.openReplyEditor(reply);
	}

	@Override
	public UserFlower getReplyFlower(TopicReply reply)
	{
		return owner.getFlower(reply.getCreater_id());
	}

}
