/*
 * Builds the Intent that opens ForwardActivity, carrying the source, a forward mode and, when
 * given, a ready-made attachment list. It also turns notes, notebooks, groups, topics, notices,
 * resources, conversations and cloud files into Attachment objects. Most of these conversions call
 * AttachmentHelper and keep only its first attachment. Conversations and cloud files are built
 * here field by field, and web page JSON is first parsed into a Group.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.elnoren.core.AppHolder;
import com.elnoren.mobile.shuxiangjinghu.chat.ConversationInfo;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.AttCloudDiskFile;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.CloudFile;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.FileSizeFormatter;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.AttachmentHelper;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.note.Note;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;
import com.fanzhou.common.JsonHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Starting a forward (the ForwardActivity, with the source under "sourceData" and its attachments
 * under "attachmentList") and turning the things that can be forwarded or attached into
 * attachments. The callers name the same conversions in several ways (toAttachment,
 * xxxToAttachment, fromXxx, createXxxAttachment); they all lead to the few conversions below.
 */
public class ForwardHelper {
    public static final String EXTRA_SOURCE_DATA = "sourceData";
    public static final String EXTRA_ATTACHMENTS = "attachmentList";
    public static final String EXTRA_FORWARD_MODE = "forwardMode";

    // ---- starting a forward ----

    public static void forward(Context context, SourceData sourceData) {
        // Mode 0 with no attachment list: the activity gets only the source.
        context.startActivity(buildIntent(context, sourceData, 0, null));
    }

    public static void startForward(Context context, SourceData sourceData) {
        forward(context, sourceData);
    }

    /**
     * A forward in the given mode with the attachments already built by the caller.
     */
    public static void forward(Context context, int forwardMode, SourceData sourceData, ArrayList<Attachment> attachments) {
        // The caller's mode is passed through as given, and a null list is allowed.
        context.startActivity(buildIntent(context, sourceData, forwardMode, attachments));
    }

    public static void forwardForResult(Activity activity, SourceData sourceData, int requestCode) {
        // Builds the same Intent as the plain forward, but the outcome comes back to activity
        // under requestCode.
        activity.startActivityForResult(buildIntent(activity, sourceData, 0, null), requestCode);
    }

    static Intent buildIntent(Context context, SourceData sourceData, int forwardMode, ArrayList<Attachment> attachments) {
        Intent intent = new Intent(context, ForwardActivity.class);
        intent.putExtra(EXTRA_SOURCE_DATA, sourceData);
        intent.putExtra(EXTRA_FORWARD_MODE, forwardMode);
        // When the list is null the extra is left out entirely, so the activity reading it gets
        // null rather than an empty list.
        if (attachments != null) {
            intent.putParcelableArrayListExtra(EXTRA_ATTACHMENTS, attachments);
        }
        return intent;
    }

    // ---- the conversions ----

    private static Attachment first(List<Attachment> list) {
        // Null and empty lists both give null, so every conversion that goes through here returns
        // null when AttachmentHelper builds nothing; any attachment after the first is dropped.
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    private static Context appContext(Context context) {
        // Falls back to the application context when the caller passes null.
        return context != null ? context : AppHolder.appContext;
    }

    public static Attachment toAttachment(Context context, Note note, UserInfo user) {
        return first(AttachmentHelper.attachmentsFromNote(appContext(context), note));
    }

    public static Attachment toAttachment(NoteBook noteBook) {
        // Unlike the note conversions, this always uses the application context rather than one
        // from the caller.
        return first(AttachmentHelper.attachmentsFromNoteBook(AppHolder.appContext, noteBook));
    }

    public static Attachment toAttachment(Group group) {
        return first(AttachmentHelper.attachmentsFromGroup(group));
    }

    public static Attachment toAttachment(Topic topic) {
        return first(AttachmentHelper.attachmentsFromTopic(topic));
    }

    public static Attachment toAttachment(NoticeInfo notice) {
        return first(AttachmentHelper.attachmentsFromNotice(AppHolder.appContext, notice));
    }

    public static Attachment toAttachment(Resource resource, UserInfo user) {
        return first(AttachmentHelper.attachmentsFromResource(AppHolder.appContext, resource));
    }

    /** A chat conversation as a chat group card (type 23). */
    public static Attachment toAttachment(ConversationInfo info) {
        AttChatGroup chatGroup = new AttChatGroup();
        chatGroup.setGroupId(info.getId());
        chatGroup.setGroupName(info.getTitle());
        // The picture list is copied into a new list, and a null list becomes an empty one, so the
        // card never shares the conversation's list or holds null.
        chatGroup.setListPic(info.getListPic() == null ? new ArrayList<String>()
                : new ArrayList<String>(info.getListPic()));
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(23);
        attachment.setAtt_chat_group(chatGroup);
        return attachment;
    }

    /** A cloud disk file as a type 18 attachment, owned by the user it was picked by. */
    public static Attachment toAttachment(ForwardCloudFile forwardFile, UserInfo user) {
        CloudFile file = forwardFile.getCloudFile();
        AttCloudDiskFile cdFile = new AttCloudDiskFile();
        // With no CloudFile, every field copied from a file stays unset; only the owner fields
        // below can still be filled.
        if (file != null) {
            cdFile.setFileId(file.getObjectId());
            cdFile.setName(file.getName());
            String suffix = file.getSuffix();
            if ((suffix == null || suffix.length() == 0) && file.getName() != null) {
                // The suffix is taken from the name only when the file gives none:
                // "report.final.pdf" gives "pdf". A name without a dot gives the whole name,
                // because lastIndexOf returns -1 and substring(0) follows.
                suffix = file.getName().substring(file.getName().lastIndexOf('.') + 1);
            }
            cdFile.setSuffix(suffix);
            cdFile.setIcon(file.getIcon());
            // The size is stored twice: the raw number as text, and the readable form from
            // FileSizeFormatter.
            cdFile.setSize(String.valueOf(file.getSize()));
            cdFile.setFileSize(FileSizeFormatter.formatSize(file.getSize()));
            cdFile.setModtime(String.valueOf(file.getModtime()));
            cdFile.setIsfile(file.isIsfile());
            cdFile.setParentPath(file.getParentPath());
            cdFile.setDownPath(file.getDownPath());
            cdFile.setInfoJsonStr(file.getInfoJsonStr());
            cdFile.setPuid(file.getPuid());
            cdFile.setUid(file.getUid());
            cdFile.setAuthor(file.getAuthor());
        }
        // When a user is given, the picking user replaces the uid, puid and author copied from the
        // file, so the attachment is attributed to that user.
        if (user != null) {
            cdFile.setUid(user.getId());
            cdFile.setPuid(user.getPuid());
            cdFile.setAuthor(user.getName());
        }
        Attachment attachment = new Attachment();
        attachment.setAttachmentType(18);
        attachment.setAtt_clouddisk(cdFile);
        return attachment;
    }

    /**
     * An attachment described by a web page's JSON: source type 3 is a group (its fields under
     * "content", or the whole object).
     */
    public static Attachment createAttachment(String json, int sourceType) {
        try {
            // Any failure in parsing or mapping is printed and ends in a null return.
            JSONObject root = new JSONObject(json);
            JSONObject content = root.optJSONObject("content");
            // Fields nested under "content" win; without that key the whole object is read as the
            // group.
            String data = content != null ? content.toString() : root.toString();
            // Only source type 3 is mapped; every other type returns null without an error.
            if (sourceType == 3) {
                return toAttachment(JsonHelper.getInstance().fromJson(data, Group.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // ---- the other names the callers use ----

    public static Attachment createAttachment(Context context, NoteInfo note) {
        // Uses the caller's context when there is one, falling back to the application context
        // like the Note conversion.
        return first(AttachmentHelper.attachmentsFromNoteInfo(appContext(context), note));
    }

    /**
     * Each alias from here on only forwards to one of the conversions above and adds no behaviour
     * of its own.
     */
    public static Attachment createNoteAttachment(Context context, NoteInfo note) {
        return createAttachment(context, note);
    }

    public static Attachment createCloudFileAttachment(ForwardCloudFile file, UserInfo user) {
        return toAttachment(file, user);
    }

    public static Attachment createTopicAttachment(Topic topic) {
        return toAttachment(topic);
    }

    public static Attachment noteToAttachment(Context context, Note note, UserInfo user) {
        return toAttachment(context, note, user);
    }

    public static Attachment noteBookToAttachment(NoteBook noteBook) {
        return toAttachment(noteBook);
    }

    public static Attachment groupToAttachment(Group group) {
        return toAttachment(group);
    }

    public static Attachment topicToAttachment(Topic topic) {
        return toAttachment(topic);
    }

    public static Attachment conversationToAttachment(ConversationInfo info) {
        return toAttachment(info);
    }

    public static Attachment cloudFileToAttachment(ForwardCloudFile file, UserInfo user) {
        return toAttachment(file, user);
    }

    public static Attachment resourceToAttachment(Resource resource, UserInfo user) {
        return toAttachment(resource, user);
    }

    public static Attachment fromNote(Context context, Note note, UserInfo user) {
        return toAttachment(context, note, user);
    }

    public static Attachment fromNoteBook(NoteBook noteBook) {
        return toAttachment(noteBook);
    }

    public static Attachment fromGroup(Group group) {
        return toAttachment(group);
    }

    public static Attachment fromConversation(ConversationInfo info) {
        return toAttachment(info);
    }

    /**
     * Behaves the same as the cloud file conversion above, including the owner fields being
     * replaced by user when one is given.
     */
    public static Attachment fromCloudFile(ForwardCloudFile file, UserInfo user) {
        return toAttachment(file, user);
    }

    public static Attachment fromResource(Resource resource, UserInfo user) {
        return toAttachment(resource, user);
    }
}
