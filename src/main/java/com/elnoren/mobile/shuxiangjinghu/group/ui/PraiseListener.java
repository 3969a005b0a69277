/*
 * Mirrors a praise toggle made in the topic list onto the topic open in the detail fragment. Each
 * TOPICLIST notification flips isPraise and moves praise_count by one. It also either puts the
 * current user at the front of praise_users or removes that user's first entry, then redraws the
 * body view and the praise icon. notifyFlagFrom copies the list's changed flag into topicChanged.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.NotifyFrom;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicNotifier;

import java.util.ArrayList;
import java.util.List;

/**
 * 话题点赞监听器
 * 
 */
class PraiseListener extends TopicNotifier
{
	final TopicDetailFragment	owner;

	PraiseListener(TopicDetailFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void notifyTopicFrom(Topic topic, NotifyFrom from)
	{
		// Ignored until a topic is loaded, and for notifications from any source other than the
		// topic list.
		if (owner.topic == null)
		{
			return;
		}
		if (from != NotifyFrom.TOPICLIST)
		{
			return;
		}
		// 话题点赞列表
		if (owner.topic.getIsPraise() == 0)
		{
			owner.topic.setIsPraise(1);
			owner.topic.setIsPraise(owner.topic.getIsPraise());

			owner.topic.setPraise_count(owner.topic.getPraise_count() + 1);
			owner.topic.setPraise_count(owner.topic.getPraise_count());

			PraiseUser user = new PraiseUser();
			// The current user's id must parse as an int; otherwise parseInt throws
			// NumberFormatException.
			user.setUid(Integer.parseInt(owner.userInfo.getId()));
			user.setUname(owner.userInfo.getRealName());

			List<PraiseUser> users = owner.topic.getPraise_users();
			if (users == null)
			{
				users = new ArrayList<PraiseUser>();
				owner.topic.setPraise_users(users);
			}
			users.add(0, user);
		}
		else
		{
			owner.topic.setIsPraise(0);
			owner.topic.setIsPraise(owner.topic.getIsPraise());
			owner.topic.setPraise_count(owner.topic.getPraise_count() - 1);
			owner.topic.setPraise_count(owner.topic.getPraise_count());

			List<PraiseUser> users = owner.topic.getPraise_users();
			if (users != null)
				for (int i = 0; i < users.size(); i++)
				{
					// Compares the uid converted to a string with the id string; for example, uid
					// 42 matches "42" but not "042". Only the first match is removed.
					if (("" + users.get(i)
							.getUid()).equals(owner.userInfo.getId()))
					{
						users.remove(i);
						break;
					}
				}
		}
		// The count and the list are updated even before the body view exists; the view is redrawn
		// only if it has been created.
		if (owner.topicBodyView != null)
		{
			owner.topicBodyView.setPraiseState(owner.topic.getIsPraise());
			owner.topicBodyView.setPraiseUsers(owner.topic);
			owner.updatePraiseIcon();
		}
	}

	@Override
	public void notifyFlagFrom(boolean flag, NotifyFrom from)
	{
		if (from == NotifyFrom.TOPICLIST)
		{
			owner.topicChanged = flag;
		}
	}
}
