/*
 * Holds a topic: its numeric id, title, content, image list, the group it belongs to as an
 * AttGroup, creator details and creation time. Each of the ten fields is parceled with writeValue
 * in declaration order, and the Parcel constructor reads them back in that order. The nested
 * AttGroup travels inside the same parcel, and CREATOR is delegated to AttTopicCreator.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class AttTopic implements Parcelable {
    /**
     * Unlike AttGroup, whose id is a String, this id is an int and is unboxed from an Integer when
     * read.
     */
    private int id;
    private String title;
    private String content;
    /**
     * This list holds plain strings, unlike AtMe, which stores TopicImage objects.
     */
    private List<String> images;
    private AttGroup att_group;
    private String creatorId;
    private String creatorName;
    private String creatorAvatar;
    private String creatorOrganization;
    private long createTime;

    public AttTopic() {
    }


    @SuppressWarnings("unchecked")
    public AttTopic(Parcel in) {
        // This loader lets readValue rebuild the nested AttGroup; the read order must match
        // writeToParcel.
        ClassLoader loader = getClass().getClassLoader();
        id = (Integer) in.readValue(loader);
        title = (String) in.readValue(loader);
        content = (String) in.readValue(loader);
        images = (List) in.readValue(loader);
        // AttGroup is a Parcelable, so writeValue stores it through its own writeToParcel and
        // readValue rebuilds it through its CREATOR; a null group stays null.
        att_group = (AttGroup) in.readValue(loader);
        creatorId = (String) in.readValue(loader);
        creatorName = (String) in.readValue(loader);
        creatorAvatar = (String) in.readValue(loader);
        creatorOrganization = (String) in.readValue(loader);
        // This is the last field in both methods; createTime returns as a Long and is unboxed.
        createTime = (Long) in.readValue(loader);
    }

    public static final Parcelable.Creator<AttTopic> CREATOR = new AttTopicCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(title);
        dest.writeValue(content);
        dest.writeValue(images);
        dest.writeValue(att_group);
        dest.writeValue(creatorId);
        dest.writeValue(creatorName);
        dest.writeValue(creatorAvatar);
        dest.writeValue(creatorOrganization);
        dest.writeValue(createTime);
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

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public AttGroup getAtt_group() {
        return att_group;
    }

    public void setAtt_group(AttGroup att_group) {
        this.att_group = att_group;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCreatorAvatar() {
        return creatorAvatar;
    }

    public void setCreatorAvatar(String creatorAvatar) {
        this.creatorAvatar = creatorAvatar;
    }

    public String getCreatorOrganization() {
        return creatorOrganization;
    }

    public void setCreatorOrganization(String creatorOrganization) {
        this.creatorOrganization = creatorOrganization;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
