/*
 * Orders replies for the notice detail list: a higher top value comes first, and replies with
 * equal top values sort by creation time in the direction set by the fragment's reply order.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

import java.util.Comparator;

class ReplyOrderComparator implements Comparator {
    final NoticeDetailFragment outer;

    ReplyOrderComparator(NoticeDetailFragment outer) {
        this.outer = outer;
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareReplies((TopicReply) lhs, (TopicReply) rhs);
    }

    public int compareReplies(TopicReply lhs, TopicReply rhs) {
        int value;
        if (lhs.getTop() == rhs.getTop()) {
            // Orders 0 means oldest first; any other value means newest first.
            if (outer.replyOrder.getOrders() == 0) {
                value = Long.compare(lhs.getCreate_time(), rhs.getCreate_time());
            } else {
                value = Long.compare(rhs.getCreate_time(), lhs.getCreate_time());
            }
        } else {
            // Example: lhs top 1 against rhs top 0 returns -1, so lhs sorts first.
            value = (lhs.getTop() > rhs.getTop()) ? -1 : 1;
        }
        return value;
    }
}
