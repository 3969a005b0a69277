/*
 * Holds one reply of a topic, with a replyTo TopicReply, a second_data list of further TopicReply
 * objects, and lists of images, AtToInfo and Attachment, and moves it through Android parcels.
 * writeToParcel emits every field with writeValue in declaration order. The Parcel constructor,
 * reached through CREATOR, reads them back in the same order using this class's loader. Nested
 * TopicReply and TopicImage values travel through their own writeToParcel and CREATOR, so one call
 * parcels the whole tree under a reply.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class TopicReply implements Parcelable {
    private int id;
    private int top;
    private int isPraise;
    private int praiseCount;
    private int creater_id;
    private String creater_name;
    private String photo;
    private String createrFacility;
    private String content;
    private String updateText;
    private String replyToName;
    private long create_time;
    private int floor;
    /**
     * This field is parcelled as a nested Parcelable, so writing a reply also writes the whole
     * replyTo chain beneath it. A null value travels as a null tag and reads back as null.
     */
    private TopicReply replyTo;
    private int replyToUid;
    /**
     * The lists are written with writeValue as Parcel lists, one element at a time, and read back
     * as new ArrayList instances. A null list stays null.
     */
    private List<TopicReply> second_data;
    private List<TopicImage> img_data;
    private List<AtToInfo> atTo;
    private List<Attachment> attachment;

    public TopicReply() {
    }


    /**
     * The unchecked warning comes from the raw List casts below, whose element types the parcel
     * does not check.
     */
    @SuppressWarnings("unchecked")
    public TopicReply(Parcel in) {
        // readValue needs this loader to rebuild the nested TopicReply, TopicImage and list
        // elements from the class names written with them.
        ClassLoader loader = getClass().getClassLoader();
        id = (Integer) in.readValue(loader);
        top = (Integer) in.readValue(loader);
        isPraise = (Integer) in.readValue(loader);
        praiseCount = (Integer) in.readValue(loader);
        creater_id = (Integer) in.readValue(loader);
        creater_name = (String) in.readValue(loader);
        photo = (String) in.readValue(loader);
        createrFacility = (String) in.readValue(loader);
        content = (String) in.readValue(loader);
        updateText = (String) in.readValue(loader);
        replyToName = (String) in.readValue(loader);
        // create_time was written as a boxed Long, so it has to be cast to Long here; a cast to
        // Integer would throw ClassCastException.
        create_time = (Long) in.readValue(loader);
        floor = (Integer) in.readValue(loader);
        // Reading the nested reply recurses into this constructor through CREATOR before the
        // remaining fields are read, so all of its values sit in the parcel between floor and
        // replyToUid.
        replyTo = (TopicReply) in.readValue(loader);
        replyToUid = (Integer) in.readValue(loader);
        second_data = (List) in.readValue(loader);
        img_data = (List) in.readValue(loader);
        atTo = (List) in.readValue(loader);
        attachment = (List) in.readValue(loader);
    }

    public static final Parcelable.Creator<TopicReply> CREATOR = new Parcelable.Creator<TopicReply>() {
        @Override
        public TopicReply createFromParcel(Parcel source) {
            return new TopicReply(source);
        }

        @Override
        public TopicReply[] newArray(int size) {
            return new TopicReply[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added to the class must be written here and read in the Parcel constructor at
        // the same position, or every later value shifts and the casts there fail. For example,
        // swapping top and isPraise on one side only would raise no error, because both are
        // Integers, but their values would be exchanged.
        dest.writeValue(id);
        dest.writeValue(top);
        dest.writeValue(isPraise);
        dest.writeValue(praiseCount);
        dest.writeValue(creater_id);
        dest.writeValue(creater_name);
        dest.writeValue(photo);
        dest.writeValue(createrFacility);
        dest.writeValue(content);
        dest.writeValue(updateText);
        dest.writeValue(replyToName);
        dest.writeValue(create_time);
        dest.writeValue(floor);
        dest.writeValue(replyTo);
        dest.writeValue(replyToUid);
        dest.writeValue(second_data);
        dest.writeValue(img_data);
        dest.writeValue(atTo);
        dest.writeValue(attachment);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public int getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public int getCreater_id() {
        return creater_id;
    }

    public void setCreater_id(int creater_id) {
        this.creater_id = creater_id;
    }

    public String getCreater_name() {
        return creater_name;
    }

    public void setCreater_name(String creater_name) {
        this.creater_name = creater_name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getCreaterFacility() {
        return createrFacility;
    }

    public void setCreaterFacility(String createrFacility) {
        this.createrFacility = createrFacility;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateText() {
        return updateText;
    }

    public void setUpdateText(String updateText) {
        this.updateText = updateText;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public TopicReply getReplyTo() {
        return replyTo;
    }

    public void setReplyTo(TopicReply replyTo) {
        this.replyTo = replyTo;
    }

    public int getReplyToUid() {
        return replyToUid;
    }

    public void setReplyToUid(int replyToUid) {
        this.replyToUid = replyToUid;
    }

    public List<TopicReply> getSecond_data() {
        return second_data;
    }

    public void setSecond_data(List<TopicReply> second_data) {
        this.second_data = second_data;
    }

    public List<TopicImage> getImg_data() {
        return img_data;
    }

    public void setImg_data(List<TopicImage> img_data) {
        this.img_data = img_data;
    }

    public List<AtToInfo> getAtTo() {
        return atTo;
    }

    public void setAtTo(List<AtToInfo> atTo) {
        this.atTo = atTo;
    }

    public List<Attachment> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<Attachment> attachment) {
        this.attachment = attachment;
    }
}
