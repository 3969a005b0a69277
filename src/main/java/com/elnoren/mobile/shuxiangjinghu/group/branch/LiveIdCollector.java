/*
 * Gathers the live-stream identifiers of a list of topics and asks the fragment's liveManager for
 * their live status. Only each topic's first attachment is examined. A topic adds nothing if it
 * has no attachments, a null or non-live course, or no stream name.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.live.LiveId;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class LiveIdCollector implements Runnable {
    final TopicListFragment fragment;
    final List<Topic> topics;

    LiveIdCollector(TopicListFragment fragment, List<Topic> topics) {
        this.fragment = fragment;
        this.topics = topics;
    }

    @Override
    public void run() {
        // requestLiveStatus is called even when this list stays empty, for example for a page with
        // no live topics.
        List<LiveId> liveIds = new ArrayList<>();
        for (Topic topic : topics) {
            List<Attachment> attachments = topic.getAttachment();
            if (attachments == null || attachments.isEmpty()) {
                continue;
            }
            AttChatCourse attCourse = attachments.get(0).getAtt_chat_course();
            // type 4 marks a live course attachment
            if (attCourse == null || attCourse.getType() != 4) {
                continue;
            }
            LiveParams liveParams = attCourse.getLiveParams();
            // A non-empty stream name is required. The vdoid is copied without any check.
            if (liveParams != null && !StringUtils.isEmpty(liveParams.getStreamName())) {
                LiveId liveId = new LiveId();
                liveId.setStreamName(liveParams.getStreamName());
                liveId.setVdoid(liveParams.getVdoid());
                liveIds.add(liveId);
            }
        }
        fragment.liveManager.requestLiveStatus(liveIds);
    }
}
