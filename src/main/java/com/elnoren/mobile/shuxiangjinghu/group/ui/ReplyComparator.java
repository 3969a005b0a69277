package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

import java.util.Comparator;

/**
 * 回复排序器
 * 
 */
class ReplyComparator implements Comparator
{
	final TopicDetailFragment	owner;

	ReplyComparator(TopicDetailFragment owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public int compare(Object o1, Object o2)
	{
		return compareReplies((TopicReply) o1, (TopicReply) o2);
	}

	public int compareReplies(TopicReply r1, TopicReply r2)
	{
		// Two unpinned replies are ordered by creation time, and ORDER_ASC means oldest
		// first. Otherwise the reply with the larger top value sorts first.
		if (r1.getTop() == r2.getTop() && r1.getTop() == 0)
		{
			if (owner.replyOrderInfo.getOrders() == TopicDetailFragment.ORDER_ASC)
			{
				// 根据回复创建时间升序排列
				return (r1.getCreate_time() > r2.getCreate_time()) ? 1 : ((r1.getCreate_time() < r2.getCreate_time()) ? -1 : 0);
			}
			else
			{
				// 根据回复创建时间降序排列
				return (r1.getCreate_time() > r2.getCreate_time()) ? -1 : ((r1.getCreate_time() < r2.getCreate_time()) ? 1 : 0);
			}
		}
		else
		{
			// For example, top 1 against top 0 returns -1, so the pinned reply comes first.
			return (r1.getTop() < r2.getTop()) ? 1 : ((r1.getTop() > r2.getTop()) ? -1 : 0);
		}
	}

}
