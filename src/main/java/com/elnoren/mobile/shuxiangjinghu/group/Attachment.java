/*
 * Models one attachment as an int type code plus eighteen typed payload fields. Gson fills it from
 * server JSON through getAttachmentFromJson or getAttachmentsFromJson, and the Parcelable methods
 * copy it between Android components. The Parcel constructor and writeToParcel walk the same
 * twenty fields in the same order, so a field that is added or moved must change in both. payload
 * picks the first non-null payload field in declaration order and never reads attachmentType.
 * compareTo builds on payload to match two attachments, and getTypeLabel turns the type code into
 * a display label.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.fanya.common.model.AttCourse;
import com.elnoren.mobile.shuxiangjinghu.chat.AttChatCourse;
import com.elnoren.mobile.shuxiangjinghu.chat.AttRedPacket;
import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.elnoren.mobile.shuxiangjinghu.clouddisk.AttCloudDiskFile;
import com.elnoren.mobile.shuxiangjinghu.group.widget.UserForwordInfo;
import com.elnoren.mobile.shuxiangjinghu.note.AttNote;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttRemind;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttVoice;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.resource.AttResource;
import com.elnoren.mobile.shuxiangjinghu.resource.AttStudyRoom;
import com.elnoren.mobile.shuxiangjinghu.resource.Region;
import com.elnoren.mobile.shuxiangjinghu.settings.AppDownLoadObj;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.util.ArrayList;

/**
 * One attachment of a topic, reply, note or chat message: its type and the payload object of that type (att_*), as the server JSON carries it.
 */
public class Attachment implements Parcelable {
    /**
     * Gson matches each JSON key to the field of the same name, so renaming id or any att_ field
     * below stops it from being filled.
     */
    private String id;
    /**
     * Stays 0 when the JSON has no attachmentType key. 0 is not among the getTypeLabel cases, so
     * such an attachment gets the default label.
     */
    private int attachmentType;
    /**
     * Each payload field stays null unless the JSON or a setter fills it. Nulls survive the Parcel
     * round trip because writeValue writes a null tag and readValue turns it back into null.
     */
    private AttTopic att_topic;
    private AttNote att_note;
    private AttSubject att_subject;
    private NoticeInfo att_notice;
    private NoteBook att_notebook;
    private Region att_region;
    private AttGroupInfo att_group;
    private AttChatCourse att_chat_course;
    private AttRemind att_remind;
    private AttRedPacket att_red_packet;
    private AttResource att_resource;
    private AttCourse att_course;
    private AttStudyRoom att_bookroom;
    private AttChatGroup att_chat_group;
    private AppDownLoadObj att_appdownload;
    private UserForwordInfo att_user;
    private AttCloudDiskFile att_clouddisk;
    private AttVoice att_voice;

    /**
     * Gson uses this constructor to create the instance before it fills fields by reflection.
     * Callers may also use it and fill the object through setters.
     */
    public Attachment() {
    }


    /**
     * Reads the values in exactly the order writeToParcel wrote them. If one read is out of place,
     * every later value shifts, usually failing on a cast with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public Attachment(Parcel in) {
        // The class's own loader lets readValue find the classes of the nested payload objects
        // when the parcel is unmarshalled in another component.
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        // writeValue boxed the int, so readValue returns an Integer that is unboxed here. On a
        // parcel written by writeToParcel it is never null.
        attachmentType = (Integer) in.readValue(loader);
        att_topic = (AttTopic) in.readValue(loader);
        att_note = (AttNote) in.readValue(loader);
        att_subject = (AttSubject) in.readValue(loader);
        att_notice = (NoticeInfo) in.readValue(loader);
        att_notebook = (NoteBook) in.readValue(loader);
        att_region = (Region) in.readValue(loader);
        att_group = (AttGroupInfo) in.readValue(loader);
        att_chat_course = (AttChatCourse) in.readValue(loader);
        att_remind = (AttRemind) in.readValue(loader);
        att_red_packet = (AttRedPacket) in.readValue(loader);
        att_resource = (AttResource) in.readValue(loader);
        att_course = (AttCourse) in.readValue(loader);
        att_bookroom = (AttStudyRoom) in.readValue(loader);
        att_chat_group = (AttChatGroup) in.readValue(loader);
        att_appdownload = (AppDownLoadObj) in.readValue(loader);
        att_user = (UserForwordInfo) in.readValue(loader);
        att_clouddisk = (AttCloudDiskFile) in.readValue(loader);
        att_voice = (AttVoice) in.readValue(loader);
    }

    /**
     * Android finds this field by the name CREATOR whenever an Attachment is read back from a
     * Parcel, including as an element of a parcelled list.
     */
    public static final Parcelable.Creator<Attachment> CREATOR = new AttachmentCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each nested payload goes through writeValue, which throws a RuntimeException unless the
     * value's class is one that Parcel can write, such as a Parcelable or Serializable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(attachmentType);
        dest.writeValue(att_topic);
        dest.writeValue(att_note);
        dest.writeValue(att_subject);
        dest.writeValue(att_notice);
        dest.writeValue(att_notebook);
        dest.writeValue(att_region);
        dest.writeValue(att_group);
        dest.writeValue(att_chat_course);
        dest.writeValue(att_remind);
        dest.writeValue(att_red_packet);
        dest.writeValue(att_resource);
        dest.writeValue(att_course);
        dest.writeValue(att_bookroom);
        dest.writeValue(att_chat_group);
        dest.writeValue(att_appdownload);
        dest.writeValue(att_user);
        dest.writeValue(att_clouddisk);
        dest.writeValue(att_voice);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getAttachmentType() {
        return attachmentType;
    }

    public void setAttachmentType(int attachmentType) {
        this.attachmentType = attachmentType;
    }

    public AttTopic getAtt_topic() {
        return att_topic;
    }

    public void setAtt_topic(AttTopic att_topic) {
        this.att_topic = att_topic;
    }

    public AttNote getAtt_note() {
        return att_note;
    }

    public void setAtt_note(AttNote att_note) {
        this.att_note = att_note;
    }

    public AttSubject getAtt_subject() {
        return att_subject;
    }

    public void setAtt_subject(AttSubject att_subject) {
        this.att_subject = att_subject;
    }

    public NoticeInfo getAtt_notice() {
        return att_notice;
    }

    public void setAtt_notice(NoticeInfo att_notice) {
        this.att_notice = att_notice;
    }

    public NoteBook getAtt_notebook() {
        return att_notebook;
    }

    public void setAtt_notebook(NoteBook att_notebook) {
        this.att_notebook = att_notebook;
    }

    public Region getAtt_region() {
        return att_region;
    }

    public void setAtt_region(Region att_region) {
        this.att_region = att_region;
    }

    public AttGroupInfo getAtt_group() {
        return att_group;
    }

    public void setAtt_group(AttGroupInfo att_group) {
        this.att_group = att_group;
    }

    public AttChatCourse getAtt_chat_course() {
        return att_chat_course;
    }

    public void setAtt_chat_course(AttChatCourse att_chat_course) {
        this.att_chat_course = att_chat_course;
    }

    public AttRemind getAtt_remind() {
        return att_remind;
    }

    public void setAtt_remind(AttRemind att_remind) {
        this.att_remind = att_remind;
    }

    public AttRedPacket getAtt_red_packet() {
        return att_red_packet;
    }

    public void setAtt_red_packet(AttRedPacket att_red_packet) {
        this.att_red_packet = att_red_packet;
    }

    public AttResource getAtt_resource() {
        return att_resource;
    }

    public void setAtt_resource(AttResource att_resource) {
        this.att_resource = att_resource;
    }

    public AttCourse getAtt_course() {
        return att_course;
    }

    public void setAtt_course(AttCourse att_course) {
        this.att_course = att_course;
    }

    public AttStudyRoom getAtt_bookroom() {
        return att_bookroom;
    }

    public void setAtt_bookroom(AttStudyRoom att_bookroom) {
        this.att_bookroom = att_bookroom;
    }

    public AttChatGroup getAtt_chat_group() {
        return att_chat_group;
    }

    public void setAtt_chat_group(AttChatGroup att_chat_group) {
        this.att_chat_group = att_chat_group;
    }

    public AppDownLoadObj getAtt_appdownload() {
        return att_appdownload;
    }

    public void setAtt_appdownload(AppDownLoadObj att_appdownload) {
        this.att_appdownload = att_appdownload;
    }

    public UserForwordInfo getAtt_user() {
        return att_user;
    }

    public void setAtt_user(UserForwordInfo att_user) {
        this.att_user = att_user;
    }

    public AttCloudDiskFile getAtt_clouddisk() {
        return att_clouddisk;
    }

    public void setAtt_clouddisk(AttCloudDiskFile att_clouddisk) {
        this.att_clouddisk = att_clouddisk;
    }

    public AttVoice getAtt_voice() {
        return att_voice;
    }

    public void setAtt_voice(AttVoice att_voice) {
        this.att_voice = att_voice;
    }

    /** The payload object that the attachment type carries, or null. */
    private Object payload() {
        // The array order sets the precedence. For example, with both att_topic and att_voice set,
        // att_topic is returned.
        Object[] all = {att_topic, att_note, att_subject, att_notice, att_notebook, att_region, att_group, att_chat_course,
                att_remind, att_red_packet, att_resource, att_course, att_bookroom, att_chat_group, att_appdownload,
                att_user, att_clouddisk, att_voice};
        for (Object o : all) {
            if (o != null) {
                return o;
            }
        }
        return null;
    }

    /** True when both attachments have the same type and the same payload (compared as JSON). */
    public boolean compareTo(Attachment other) {
        // Different type codes never match, even when both payloads serialize to the same JSON. A
        // null argument also returns false.
        if (other == null || other.attachmentType != attachmentType) {
            return false;
        }
        // Equal non-null ids match at once, without comparing payloads. A null id on this side
        // skips the shortcut even when other.id is null too.
        if (id != null && id.equals(other.id)) {
            return true;
        }
        // Payloads are compared by their serialized JSON text rather than by equals, so payload
        // classes need no equals method.
        Gson gson = new Gson();
        // Gson writes a null payload as the text "null". So two type-8 attachments with no ids and
        // no payloads compare true.
        return gson.toJson(payload()).equals(gson.toJson(other.payload()));
    }

    /** Short Chinese name of the attachment type, shown as "[label]" in a list. */
    public String getTypeLabel() {
        // Codes that have no case, such as 0, 9, 12 to 14, 17, 21 to 25 or anything above 26, get
        // the default label.
        switch (attachmentType) {
            case 1:
                return "话题";
            case 2:
                return "笔记";
            case 3:
            // These cases fall through, so codes 3, 4, 5 and 6 all share the label returned for 6.
            // Codes 10 and 11 below share a label the same way.
            case 4:
            case 5:
            case 6:
                return "专题";
            case 7:
                return "小组";
            case 8:
                return "通知";
            case 10:
            case 11:
                return "笔记本";
            case 15:
                return "课程";
            case 16:
                return "单位";
            case 18:
                return "云盘";
            case 19:
                return "红包";
            case 20:
                return "名片";
            case 26:
                return "语音";
            default:
                return "附件";
        }
    }

    /**
     * Returns null for null or empty input. Any other input goes straight to Gson, which throws
     * JsonSyntaxException on malformed JSON and returns null for the literal null.
     */
    public static Attachment getAttachmentFromJson(String json) {
        if (json == null || json.length() == 0) {
            return null;
        }
        return new Gson().fromJson(json, Attachment.class);
    }

    public static ArrayList<Attachment> getAttachmentsFromJson(String json) {
        if (json == null || json.length() == 0) {
            return new ArrayList<Attachment>();
        }
        // The anonymous TypeToken subclass keeps the element type at runtime, so Gson builds
        // Attachment objects instead of generic maps.
        ArrayList<Attachment> list = new Gson().fromJson(json, new TypeToken<ArrayList<Attachment>>() {
        }.getType());
        // Gson returns null for the text "null". This guard turns that case into an empty list as
        // well, so the method never returns null.
        return list == null ? new ArrayList<Attachment>() : list;
    }
}
