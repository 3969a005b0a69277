/*
 * Gathers live-stream identifiers from one topic and passes them to the fragment's live manager.
 * Unlike the reply collector, it scans every attachment, not only the first. It keeps chat courses
 * of type 4 whose stream name is non-empty.
 */
package com.elnoren.mobile.shuxiangjinghu.group.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.live.LiveId;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;

import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class LiveIdCollectorFromTopic implements Runnable {
    final TopicDetailFragment fragment;
    /**
     * Must be non-null, because run calls getAttachment on it without a check.
     */
    final Topic topic;

    LiveIdCollectorFromTopic(TopicDetailFragment fragment, Topic topic) {
        this.fragment = fragment;
        this.topic = topic;
    }

    @Override
    public void run() {
        List<LiveId> liveIds = new ArrayList<>();
        List<Attachment> attachment = this.topic.getAttachment();
        // A null or empty attachment list skips the scan but still reaches load below, which then
        // gets an empty list.
        if (!(attachment == null || attachment.size() == 0)) {
            for (Attachment item : attachment) {
                AttChatCourse att_chat_course = item.getAtt_chat_course();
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
        this.fragment.liveManager.load(liveIds);
    }
}
