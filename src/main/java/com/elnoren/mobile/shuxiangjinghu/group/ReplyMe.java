/*
 * Holds one ReplyMe record: string and int ids, type and read flags, a web url, nested topic,
 * circle, notebook, note, notice and special objects, and an image list. All sixteen fields are
 * copied through a Parcel. writeToParcel writes them one by one with writeValue, and the Parcel
 * constructor reads them back in exactly the same order, so the two lists of calls must change
 * together. The nested objects and the list also go through writeValue, which needs each of them
 * to be a type Parcel can write.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.note.NoteBook;
import com.elnoren.mobile.shuxiangjinghu.note.NoteInfo;
import com.elnoren.mobile.shuxiangjinghu.notify.NoticeInfo;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class ReplyMe implements Parcelable {
    private String id;
    private int replyType;
    private int bizType;
    private int isRead;
    private Topic4ReplyMe topic;
    private int replyId;
    private int msgId;
    private String webUrl;
    private Circle4ReplyMe circle;
    private NoteBook notebook;
    private NoteInfo note;
    private String noteCid;
    private NoticeInfo notice;
    private String noticeId;
    private SubjectReplyMe special;
    private List<TopicImage> img_data;

    public ReplyMe() {
    }


    /**
     * The loader is passed to each readValue so that a nested Parcelable, such as Topic4ReplyMe or
     * NoteBook, can be found and rebuilt. If the loader cannot see those classes, the read fails.
     */
    @SuppressWarnings("unchecked")
    public ReplyMe(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        // These ints, like replyId and msgId below, were written from primitives. When the Parcel
        // came from writeToParcel, the Integer casts therefore unbox non-null values.
        replyType = (Integer) in.readValue(loader);
        bizType = (Integer) in.readValue(loader);
        isRead = (Integer) in.readValue(loader);
        // A nested object comes back null when it was null on write, since writeValue records null
        // as its own value type.
        topic = (Topic4ReplyMe) in.readValue(loader);
        replyId = (Integer) in.readValue(loader);
        msgId = (Integer) in.readValue(loader);
        webUrl = (String) in.readValue(loader);
        circle = (Circle4ReplyMe) in.readValue(loader);
        notebook = (NoteBook) in.readValue(loader);
        note = (NoteInfo) in.readValue(loader);
        noteCid = (String) in.readValue(loader);
        notice = (NoticeInfo) in.readValue(loader);
        noticeId = (String) in.readValue(loader);
        special = (SubjectReplyMe) in.readValue(loader);
        // readValue rebuilds a List as an ArrayList whose items are read one by one with the same
        // loader. The raw cast is what the unchecked-warning suppression covers, and nothing
        // checks that the items are TopicImage.
        img_data = (List) in.readValue(loader);
    }

    public static final Parcelable.Creator<ReplyMe> CREATOR = new Parcelable.Creator<ReplyMe>() {
        @Override
        public ReplyMe createFromParcel(Parcel source) {
            return new ReplyMe(source);
        }

        @Override
        public ReplyMe[] newArray(int size) {
            return new ReplyMe[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of these calls defines the Parcel layout. Inserting a field anywhere other than at
     * the same position in the constructor breaks every read after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(replyType);
        dest.writeValue(bizType);
        dest.writeValue(isRead);
        // writeValue throws for a value whose class it cannot write. So topic, circle, notebook,
        // note, notice and special must each be null, a Parcelable or another type Parcel
        // supports.
        dest.writeValue(topic);
        dest.writeValue(replyId);
        dest.writeValue(msgId);
        dest.writeValue(webUrl);
        dest.writeValue(circle);
        dest.writeValue(notebook);
        dest.writeValue(note);
        dest.writeValue(noteCid);
        dest.writeValue(notice);
        dest.writeValue(noticeId);
        dest.writeValue(special);
        // The list is written item by item with writeValue, so each TopicImage must be writable in
        // the same way, or the write throws.
        dest.writeValue(img_data);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getReplyType() {
        return replyType;
    }

    public void setReplyType(int replyType) {
        this.replyType = replyType;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public Topic4ReplyMe getTopic() {
        return topic;
    }

    public void setTopic(Topic4ReplyMe topic) {
        this.topic = topic;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public Circle4ReplyMe getCircle() {
        return circle;
    }

    public void setCircle(Circle4ReplyMe circle) {
        this.circle = circle;
    }

    public NoteBook getNotebook() {
        return notebook;
    }

    public void setNotebook(NoteBook notebook) {
        this.notebook = notebook;
    }

    public NoteInfo getNote() {
        return note;
    }

    public void setNote(NoteInfo note) {
        this.note = note;
    }

    public String getNoteCid() {
        return noteCid;
    }

    public void setNoteCid(String noteCid) {
        this.noteCid = noteCid;
    }

    public NoticeInfo getNotice() {
        return notice;
    }

    public void setNotice(NoticeInfo notice) {
        this.notice = notice;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public SubjectReplyMe getSpecial() {
        return special;
    }

    public void setSpecial(SubjectReplyMe special) {
        this.special = special;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }
}
