/*
 * Gathers live-stream identifiers from a list of topic replies and hands them to the fragment's
 * live manager in one batch. For each reply it looks at the first attachment's chat-course record
 * and keeps those of type 4 with a non-empty stream name. It copies the stream name and vdoid of
 * each into a new LiveId. The list is read when run executes, not when the runnable is built.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.live.LiveId;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;

import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class LiveIdCollectorFromReplies implements Runnable {
    final TopicDetailFragment fragment;
    /**
     * Raw list whose elements must be TopicReply objects; any other element type throws
     * ClassCastException in the loop.
     */
    final List replies;

    LiveIdCollectorFromReplies(TopicDetailFragment fragment, List list) {
        this.fragment = fragment;
        this.replies = list;
    }

    @Override
    public void run() {
        List<LiveId> liveIds = new ArrayList<>();
        new ArrayList<>();
        // Only the first attachment of each reply is checked for a live course
        for (TopicReply topicReply : (List<TopicReply>) this.replies) {
            List<Attachment> attachment = topicReply.getAttachment();
            if (attachment != null && attachment.size() != 0) {
                AttChatCourse att_chat_course = attachment.get(0).getAtt_chat_course();
                if (att_chat_course != null && att_chat_course.getType() == 4) {
                    LiveParams liveParams = att_chat_course.getLiveParams();
                    if (liveParams != null && !StringUtils.isEmpty(liveParams.getStreamName())) {
                        LiveId liveId = new LiveId();
                        liveId.setStreamName(liveParams.getStreamName());
                        liveId.setVdoid(liveParams.getVdoid());
                        liveIds.add(liveId);
                    }
                }
            }
        }
        // load runs even when nothing matched, and then receives an empty list; the ids keep the
        // replies' order.
        this.fragment.liveManager.load(liveIds);
    }
}
