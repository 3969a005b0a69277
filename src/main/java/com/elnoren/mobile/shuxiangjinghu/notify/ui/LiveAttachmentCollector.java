/*
 * Scans a list of topic replies for live-stream course attachments and hands their stream
 * identifiers to the fragment's live manager, which updates their live status. Each reply gives at
 * most one id, taken from its first attachment only.
 */
package com.elnoren.mobile.shuxiangjinghu.notify.ui;

import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.live.LiveId;
import com.elnoren.mobile.shuxiangjinghu.live.LiveParams;
import com.fanzhou.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

class LiveAttachmentCollector implements Runnable {
    final NoticeDetailFragment outer;
    final List replies;

    LiveAttachmentCollector(NoticeDetailFragment outer, List list) {
        this.outer = outer;
        this.replies = list;
    }

    @Override
    public void run() {
        List<LiveId> liveIds = new ArrayList<>();
        List<AttChatCourse> attCourses = new ArrayList<>();
        // The raw list is cast element by element, so it must hold only TopicReply objects or the
        // loop throws ClassCastException.
        for (TopicReply reply : (List<TopicReply>) replies) {
            List<Attachment> attachments = reply.getAttachment();
            if (attachments != null && !attachments.isEmpty()) {
                Attachment attachment = attachments.get(0);
                AttChatCourse attCourse = attachment.getAtt_chat_course();
                // Only course type 4 with a non-empty stream name yields an id; the vdoid is
                // copied as it is.
                if (attCourse != null && attCourse.getType() == 4) {
                    LiveParams liveParams = attCourse.getLiveParams();
                    if (liveParams != null && !StringUtils.isEmpty(liveParams.getStreamName())) {
                        LiveId liveId = new LiveId();
                        liveId.setStreamName(liveParams.getStreamName());
                        liveId.setVdoid(liveParams.getVdoid());
                        liveIds.add(liveId);
                    }
                }
            }
        }
        // Called even when nothing matched, so the manager then receives an empty list.
        this.outer.liveManager.updateLiveStatus(liveIds);
    }
}
