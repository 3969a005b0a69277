/*
 * Holds one notice's fields and carries them between components as a Parcelable. writeToParcel
 * writes every field with writeValue in declaration order, and the Parcel constructor reads them
 * back in the same order and casts each value to its type. The two sequences must stay in step: a
 * field added, removed or moved in only one of them shifts every later value, which gives a
 * ClassCastException or wrong data. The remaining members are plain getters and setters with no
 * checks.
 */
package com.elnoren.mobile.shuxiangjinghu.notify;

import android.os.Parcel;
import android.os.Parcelable;
import com.elnoren.mobile.shuxiangjinghu.group.Attachment;
import com.elnoren.mobile.shuxiangjinghu.group.PraiseUser;
import com.elnoren.mobile.shuxiangjinghu.group.TopicImage;
import java.util.List;

/**
 * A notice as the server sends it (list, detail, attachment payload): body, sender, read and praise counts, images and attachments. Filled by Gson, handed between screens as a Parcelable.
 */
public class NoticeInfo implements Parcelable {
    private int id;
    private String title;
    private String content;
    private String tag;
    private String attachment;
    /**
     * Both lists can be null, either after the empty constructor or when a parcel carried null.
     */
    private List<TopicImage> imgs;
    private List<Attachment> list_attachment;
    private int createrId;
    private String createrName;
    private String logo;
    private long insertTime;
    private int status;
    private int sourceType;
    private int send_sign;
    private int isread;
    private int count_read;
    private int count_all;
    private int isPraise;
    private int praise_count;
    private List<PraiseUser> praise_users;
    private int reply_count;
    private String toNames;
    private String toNameStr;

    /**
     * Leaves every number at 0 and every reference at null.
     */
    public NoticeInfo() {
    }

    @SuppressWarnings("unchecked")
    public NoticeInfo(Parcel in) {
        // This class's loader is given to readValue so that list elements of app-defined types can
        // be rebuilt.
        ClassLoader loader = getClass().getClassLoader();
        id = (Integer) in.readValue(loader);
        title = (String) in.readValue(loader);
        content = (String) in.readValue(loader);
        tag = (String) in.readValue(loader);
        attachment = (String) in.readValue(loader);
        // Lists come back as a raw List and their element types are not checked here, which is why
        // the unchecked warning is suppressed.
        imgs = (List) in.readValue(loader);
        list_attachment = (List) in.readValue(loader);
        createrId = (Integer) in.readValue(loader);
        createrName = (String) in.readValue(loader);
        logo = (String) in.readValue(loader);
        // insertTime is the only long field and was written as a boxed Long, so it must be cast to
        // Long and not Integer.
        insertTime = (Long) in.readValue(loader);
        status = (Integer) in.readValue(loader);
        sourceType = (Integer) in.readValue(loader);
        send_sign = (Integer) in.readValue(loader);
        isread = (Integer) in.readValue(loader);
        count_read = (Integer) in.readValue(loader);
        count_all = (Integer) in.readValue(loader);
        isPraise = (Integer) in.readValue(loader);
        praise_count = (Integer) in.readValue(loader);
        praise_users = (List) in.readValue(loader);
        reply_count = (Integer) in.readValue(loader);
        toNames = (String) in.readValue(loader);
        toNameStr = (String) in.readValue(loader);
    }

    /**
     * The Parcelable contract requires this static field, and the platform looks it up by name to
     * rebuild instances.
     */
    public static final Parcelable.Creator<NoticeInfo> CREATOR = new Parcelable.Creator<NoticeInfo>() {
        @Override
        public NoticeInfo createFromParcel(Parcel source) {
            return new NoticeInfo(source);
        }

        @Override
        public NoticeInfo[] newArray(int size) {
            // Returns an array of nulls with the size the platform asks for.
            return new NoticeInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because none of the written values is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout, and the constructor must read the fields in exactly
        // this sequence, with title second and toNameStr last.
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(content);
        dest.writeValue(tag);
        dest.writeValue(attachment);
        // writeValue writes a list element by element, each with its own type tag, so every
        // element must be a type that Parcel can write.
        dest.writeValue(imgs);
        dest.writeValue(list_attachment);
        dest.writeValue(createrId);
        dest.writeValue(createrName);
        dest.writeValue(logo);
        dest.writeValue(insertTime);
        dest.writeValue(status);
        dest.writeValue(sourceType);
        dest.writeValue(send_sign);
        dest.writeValue(isread);
        dest.writeValue(count_read);
        dest.writeValue(count_all);
        dest.writeValue(isPraise);
        dest.writeValue(praise_count);
        dest.writeValue(praise_users);
        dest.writeValue(reply_count);
        dest.writeValue(toNames);
        dest.writeValue(toNameStr);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public List<TopicImage> getImgs() {
        return imgs;
    }

    public void setImgs(List<TopicImage> imgs) {
        this.imgs = imgs;
    }

    /**
     * Returns the held list itself, so changes made through it show in this notice.
     */
    public List<Attachment> getList_attachment() {
        return list_attachment;
    }

    public void setList_attachment(List<Attachment> list_attachment) {
        this.list_attachment = list_attachment;
    }

    public int getCreaterId() {
        return createrId;
    }

    public void setCreaterId(int createrId) {
        this.createrId = createrId;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public int getSend_sign() {
        return send_sign;
    }

    public void setSend_sign(int send_sign) {
        this.send_sign = send_sign;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getCount_read() {
        return count_read;
    }

    public void setCount_read(int count_read) {
        this.count_read = count_read;
    }

    public int getCount_all() {
        return count_all;
    }

    public void setCount_all(int count_all) {
        this.count_all = count_all;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(int praise_count) {
        this.praise_count = praise_count;
    }

    /**
     * Like the attachment list, this returns the held list and not a copy.
     */
    public List<PraiseUser> getPraise_users() {
        return praise_users;
    }

    public void setPraise_users(List<PraiseUser> praise_users) {
        this.praise_users = praise_users;
    }

    public int getReply_count() {
        return reply_count;
    }

    public void setReply_count(int reply_count) {
        this.reply_count = reply_count;
    }

    public String getToNames() {
        return toNames;
    }

    public void setToNames(String toNames) {
        this.toNames = toNames;
    }

    public String getToNameStr() {
        return toNameStr;
    }

    public void setToNameStr(String toNameStr) {
        this.toNameStr = toNameStr;
    }
}
