/*
 * Gathers live-stream identifiers from a list of topic replies and hands them to the owning
 * fragment's live manager. Each reply is inspected only through its first attachment's chat-course
 * data. Replies of type 4 with a non-empty stream name each contribute one stream-name and
 * video-id pair, in list order.
 */
package com.elnoren.mobile.shuxiangjinghu.note.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.live.LiveId;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class LiveIdCollector implements Runnable {

    final NoteTopicFragment owner;
    final List topicReplies;

    LiveIdCollector(NoteTopicFragment fragment, List replies) {
        this.owner = fragment;
        this.topicReplies = replies;
    }

    @Override
    public void run() {
        List<LiveId> ids = new ArrayList<>();
        List<Integer> positions = new ArrayList<>();
        for (Object item : topicReplies) {
            // Each element is cast to TopicReply; an element of any other type throws
            // ClassCastException.
            TopicReply reply = (TopicReply) item;
            List<Attachment> attList = reply.getAttachment();
            // Replies with no attachments, or whose first attachment lacks chat-course data, are
            // skipped; later attachments are never looked at.
            if (attList == null || attList.isEmpty()) continue;
            Attachment topicAttachment = attList.get(0);
            AttChatCourse attChatCourse = topicAttachment.getAtt_chat_course();
            if (attChatCourse == null) continue;
            if (attChatCourse.getType() == 4) {
                LiveParams liveParams = attChatCourse.getLiveParams();
                if (liveParams == null || StringUtils.isEmpty(liveParams.getStreamName())) {
                    continue;
                }
                LiveId liveId = new LiveId();
                liveId.setStreamName(liveParams.getStreamName());
                liveId.setVdoid(liveParams.getVdoid());
                ids.add(liveId);
            }
        }
        // The manager receives the full list on every run, including an empty one when no reply
        // qualifies.
        owner.liveManager.setLiveIds(ids);
    }
}
