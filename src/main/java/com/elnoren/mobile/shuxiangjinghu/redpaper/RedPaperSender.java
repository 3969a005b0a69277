/*
 * Static entry points that link red-packet attachments to a group topic, a topic reply or a note.
 * Each method returns quietly when a required argument is null or the attachment list is null or
 * empty. Otherwise it starts a new thread running the matching send task and returns at once, and
 * no result or error is reported back to the caller.
 */
package com.elnoren.mobile.shuxiangjinghu.redpaper;

import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.TopicReply;
import com.elnoren.mobile.shuxiangjinghu.note.Note;

import java.util.List;

public class RedPaperSender {

    /**
     * Starts one thread for each group. The list itself is iterated without a null check, while
     * null entries are skipped inside attachToTopic.
     */
    public static void attachToGroups(List<Group> groups, Topic topic, List<Attachment> attachments) {
        for (Group group : groups) {
            attachToTopic(group, topic, attachments);
        }
    }

    public static void attachToTopic(Group group, Topic topic, List<Attachment> attachments) {

        if (group == null || topic == null) {
            return;
        }

        if (attachments == null || attachments.isEmpty()) {
            return;
        }

        new Thread(new AttachmentSendTask(group, topic, attachments)).start();
    }


    /**
     * Attaches red paper to reply.
     */
    public static void attachToReply(Group group,
                                     Topic topic,
                                     TopicReply reply,
                                     List<Attachment> attachments) {

        if (group == null || topic == null) {
            return;
        }

        if (attachments == null || attachments.isEmpty()) {
            return;
        }

        if (reply == null) {
            return;
        }

        new Thread(new ReplyAttachmentSendTask(group, topic, reply, attachments)).start();
    }


    public static void attachToNote(Note note, List<Attachment> attachments) {

        if (note == null) {
            return;
        }

        if (attachments == null || attachments.isEmpty()) {
            return;
        }

        // The note task needs no group or topic, so only the note and the attachments are checked.
        new Thread(new NoteAttachmentSendTask(note, attachments)).start();
    }

}
