/*
 * Gathers live stream ids from a list of topics and hands them to the fragment's live status
 * loader in one call.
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

/**
 * 收集页面中所有的直播Id
 *
 */
class LiveIdCollector implements Runnable {

    final TopicListFragment2 fragment;
    final List<Topic> topics;

    LiveIdCollector(TopicListFragment2 fragment, List<Topic> topics) {
        this.fragment = fragment;
        this.topics = topics;
    }

    @Override
    public void run() {
        List<LiveId> liveIds = new ArrayList<>();
        for (Topic topic : topics) {
            List<Attachment> attachments = topic.getAttachment();
            // Only the first attachment of each topic is checked; topics with a null or empty
            // attachment list are skipped.
            if (attachments == null || attachments.isEmpty()) {
                continue;
            }
            Attachment attachment = attachments.get(0);
            AttChatCourse chat = attachment.getAtt_chat_course();
            // A null chat course, or one of any type other than 4, contributes nothing.
            if (chat != null && chat.getType() == 4) {
                LiveParams params = chat.getLiveParams();
                // An entry needs a non-empty stream name; the vdoid is copied without any check.
                if (params != null && !StringUtils.isEmpty(params.getStreamName())) {
                    LiveId liveId = new LiveId();
                    liveId.setStreamName(params.getStreamName());
                    liveId.setVdoid(params.getVdoid());
                    liveIds.add(liveId);
                }
            }
        }
        // Called once per run with the whole list, even when it is empty, e.g. for three topics
        // none of which has a qualifying attachment.
        fragment.liveStatusLoader.load(liveIds);
    }
}
