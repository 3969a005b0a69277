/*
 * Parcelable bundle describing what is being forwarded. It holds an integer sourceType, one slot
 * for each kind of source object (users, topics, groups, notes, cloud files, course data, chat
 * groups, web pages and others), and three raw JSON strings. Callers fill the slots through the
 * setters, and any slot left unset stays null and travels through the Parcel as null.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

import com.elnoren.mobile.shuxiangjinghu.chat.bean.AttChatGroup;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.Group;
import com.elnoren.mobile.shuxiangjinghu.group.Topic;
import com.elnoren.mobile.shuxiangjinghu.group.widget.UserForwordInfo;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.note.bean.AttWebPage;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import com.elnoren.mobile.shuxiangjinghu.opencourse.CourseInfoBean;
import com.elnoren.mobile.shuxiangjinghu.resource.AttStudyRoom;
import com.elnoren.mobile.shuxiangjinghu.resource.Resource;
import com.elnoren.mobile.shuxiangjinghu.settings.AppDownLoadObj;
import com.elnoren.mobile.shuxiangjinghu.user.UserInfo;

public class SourceData implements Parcelable {
    /**
     * Android looks up CREATOR by name to rebuild SourceData from a Parcel, so it must stay public
     * static final.
     */
    public static final Creator<SourceData> CREATOR = new SourceDataCreator();

    /**
     * Plain int with no range check here. It defaults to 0 when never set and is always the first
     * value in the Parcel.
     */
    private int sourceType;
    /**
     * The only field sent with writeSerializable rather than writeParcelable. UserInfo must
     * therefore be Serializable, and the read side casts the result back.
     */
    private UserInfo user;
    private Topic topic;
    private Group group;
    private NoteInfo noteInfo;
    private NoteBook noteBook;
    /**
     * Subject, course and resource web data are kept as unparsed JSON strings, and this class
     * neither parses nor checks them.
     */
    private String subjectJson;
    private String courseJson;
    private NoticeInfo noticeInfo;
    private Attachment chatAttachment;
    private Resource resource;
    private ForwardCloudFile forwardCloudFile;
    private UserForwordInfo userForwordInfo;
    private CourseInfoBean courseInfoBean;
    private AttChatGroup attChatGroup;
    private AttStudyRoom attStudyRoom;
    private AppDownLoadObj appDownLoadObj;
    private AttWebPage attWebPage;
    private String resWebJson;

    /**
     * The getters and setters store and return the same object references without copying.
     */
    public UserForwordInfo getUserForwordInfo() {
        return userForwordInfo;
    }

    public void setUserForwordInfo(UserForwordInfo userForwordInfo) {
        this.userForwordInfo = userForwordInfo;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public UserInfo getUser() {
        return user;
    }

    public void setUser(UserInfo user) {
        this.user = user;
    }

    public Topic getTopic() {
        return topic;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public Group getGroup() {
        return group;
    }

    public void setGroup(Group group) {
        this.group = group;
    }

    public NoteInfo getNoteInfo() {
        return noteInfo;
    }

    public void setNoteInfo(NoteInfo noteInfo) {
        this.noteInfo = noteInfo;
    }

    public NoteBook getNoteBook() {
        return noteBook;
    }

    public void setNoteBook(NoteBook noteBook) {
        this.noteBook = noteBook;
    }

    public String getSubjectJson() {
        return subjectJson;
    }

    public void setSubjectJson(String subjectJson) {
        this.subjectJson = subjectJson;
    }

    public String getCourseJson() {
        return courseJson;
    }

    public void setCourseJson(String courseJson) {
        this.courseJson = courseJson;
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public Attachment getChatAttachment() {
        return chatAttachment;
    }

    public void setChatAttachment(Attachment chatAttachment) {
        this.chatAttachment = chatAttachment;
    }

    public Resource getResource() {
        return resource;
    }

    public void setResource(Resource resource) {
        this.resource = resource;
    }

    public ForwardCloudFile getForwardCloudFile() {
        return forwardCloudFile;
    }

    public void setForwardCloudFile(ForwardCloudFile forwardCloudFile) {
        this.forwardCloudFile = forwardCloudFile;
    }

    public CourseInfoBean getCourseInfoBean() {
        return courseInfoBean;
    }

    public void setCourseInfoBean(CourseInfoBean courseInfoBean) {
        this.courseInfoBean = courseInfoBean;
    }

    public AttChatGroup getAttChatGroup() {
        return attChatGroup;
    }

    public void setAttChatGroup(AttChatGroup attChatGroup) {
        this.attChatGroup = attChatGroup;
    }

    public AttStudyRoom getAttStudyRoom() {
        return attStudyRoom;
    }

    public void setAttStudyRoom(AttStudyRoom attStudyRoom) {
        this.attStudyRoom = attStudyRoom;
    }

    public AppDownLoadObj getAppDownLoadObj() {
        return appDownLoadObj;
    }

    public void setAppDownLoadObj(AppDownLoadObj appDownLoadObj) {
        this.appDownLoadObj = appDownLoadObj;
    }

    public AttWebPage getAttWebPage() {
        return attWebPage;
    }

    public void setAttWebPage(AttWebPage attWebPage) {
        this.attWebPage = attWebPage;
    }

    public String getResWebJson() {
        return resWebJson;
    }

    public void setResWebJson(String resWebJson) {
        this.resWebJson = resWebJson;
    }

    /**
     * The no-arg constructor leaves every object slot null and sourceType at 0 until the setters
     * fill them.
     */
    public SourceData() {
    }

    /**
     * Zero declares that the flattened contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the wire format. A new field must be appended at the same position here
        // and in the Parcel constructor; otherwise every later read lands in the wrong field or
        // fails on a type mismatch.
        dest.writeInt(sourceType);
        // Serializable encoding writes the class description and the object graph, so it is
        // bulkier than the Parcelable fields that follow.
        dest.writeSerializable(user);
        // writeParcelable writes the object's class name before its data. A null slot costs only a
        // null marker, and the read side can rebuild the right concrete class.
        dest.writeParcelable(topic, flags);
        dest.writeParcelable(group, flags);
        dest.writeParcelable(noteInfo, flags);
        dest.writeParcelable(noteBook, flags);
        dest.writeString(subjectJson);
        dest.writeString(courseJson);
        dest.writeParcelable(noticeInfo, flags);
        dest.writeParcelable(chatAttachment, flags);
        dest.writeParcelable(resource, flags);
        dest.writeParcelable(forwardCloudFile, flags);
        dest.writeParcelable(userForwordInfo, flags);
        dest.writeParcelable(courseInfoBean, flags);
        dest.writeParcelable(attChatGroup, flags);
        dest.writeParcelable(attStudyRoom, flags);
        dest.writeParcelable(appDownLoadObj, flags);
        dest.writeParcelable(attWebPage, flags);
        dest.writeString(resWebJson);
    }

    protected SourceData(Parcel in) {
        // The reads mirror the writes one for one. A Parcel is read sequentially, so a single
        // mismatched step shifts every later field.
        sourceType = in.readInt();
        // The cast fails with ClassCastException if the stored object is not a UserInfo; a null
        // passes through as null.
        user = (UserInfo) in.readSerializable();
        // Each readParcelable passes the class loader of the declared type so the framework can
        // load the concrete class named in the Parcel. A null written at the same position comes
        // back as null.
        topic = in.readParcelable(Topic.class.getClassLoader());
        group = in.readParcelable(Group.class.getClassLoader());
        noteInfo = in.readParcelable(NoteInfo.class.getClassLoader());
        noteBook = in.readParcelable(NoteBook.class.getClassLoader());
        // readString returns null where writeString was given null, so unset JSON strings survive
        // the round trip as null.
        subjectJson = in.readString();
        courseJson = in.readString();
        noticeInfo = in.readParcelable(NoticeInfo.class.getClassLoader());
        chatAttachment = in.readParcelable(Attachment.class.getClassLoader());
        resource = in.readParcelable(Resource.class.getClassLoader());
        forwardCloudFile = in.readParcelable(ForwardCloudFile.class.getClassLoader());
        userForwordInfo = in.readParcelable(UserForwordInfo.class.getClassLoader());
        courseInfoBean = in.readParcelable(CourseInfoBean.class.getClassLoader());
        attChatGroup = in.readParcelable(AttChatGroup.class.getClassLoader());
        attStudyRoom = in.readParcelable(AttStudyRoom.class.getClassLoader());
        appDownLoadObj = in.readParcelable(AppDownLoadObj.class.getClassLoader());
        attWebPage = in.readParcelable(AttWebPage.class.getClassLoader());
        resWebJson = in.readString();
    }
}
