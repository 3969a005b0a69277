/*
 * Runnable that describes a topic reply as a three-level reward source: group, then topic, then
 * reply. It passes that description and the reply's attachments to RedPacketPoster for one
 * synchronous upload, so it is run off the main thread.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;

import java.util.List;

/** Posts the red packets of a reply: group, topic and reply (stype 3, sid/sid2/sid3). */
final class ReplyAttachmentSendTask implements Runnable {

    final Group group;
    final Topic topic;
    final TopicReply reply;
    final List<Attachment> attachments;

    ReplyAttachmentSendTask(Group group, Topic topic, TopicReply reply, List<Attachment> attachments) {
        this.group = group;
        this.topic = topic;
        this.reply = reply;
        this.attachments = attachments;
    }

    @Override
    public void run() {
        RedPaperParam param = new RedPaperParam();
        param.setStype("3");
        param.setSid(group.getId());
        param.setName(group.getName());
        // Topic and reply ids become strings through concatenation; the reply's full content
        // serves as the third-level name.
        param.setSid2("" + topic.getId());
        param.setName2(topic.getTitle());
        param.setSid3("" + reply.getId());
        param.setName3(reply.getContent());
        RedPacketPoster.post(param, attachments);
    }
}
