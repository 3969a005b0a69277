/*
 * Holds seven text fields of a topic entry, the user and group ids, title, content, selectImg and
 * attachments, and passes it between screens as a Parcelable. writeToParcel writes them with
 * writeValue and the Parcel constructor reads them back in the same order; the inline CREATOR
 * routes rebuilding through that constructor.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class TopicHistory implements Parcelable {
    private String uid;
    private String groupId;
    private String groupBBSId;
    private String title;
    private String content;
    private String selectImg;
    private String attachments;

    /**
     * Gson builds through this constructor; absent keys leave fields null.
     */
    public TopicHistory() {
    }


    @SuppressWarnings("unchecked")
    public TopicHistory(Parcel in) {
        // Reads follow the write order uid, groupId, groupBBSId, title, content, selectImg,
        // attachments; swapping two would exchange their values silently since all are strings.
        ClassLoader loader = getClass().getClassLoader();
        uid = (String) in.readValue(loader);
        groupId = (String) in.readValue(loader);
        groupBBSId = (String) in.readValue(loader);
        title = (String) in.readValue(loader);
        content = (String) in.readValue(loader);
        selectImg = (String) in.readValue(loader);
        attachments = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<TopicHistory> CREATOR = new Parcelable.Creator<TopicHistory>() {
        @Override
        public TopicHistory createFromParcel(Parcel source) {
            return new TopicHistory(source);
        }

        @Override
        public TopicHistory[] newArray(int size) {
            return new TopicHistory[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as tagged nulls, so no null check is needed.
        dest.writeValue(uid);
        dest.writeValue(groupId);
        dest.writeValue(groupBBSId);
        dest.writeValue(title);
        dest.writeValue(content);
        dest.writeValue(selectImg);
        dest.writeValue(attachments);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupBBSId() {
        return groupBBSId;
    }

    public void setGroupBBSId(String groupBBSId) {
        this.groupBBSId = groupBBSId;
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

    public String getSelectImg() {
        return selectImg;
    }

    public void setSelectImg(String selectImg) {
        this.selectImg = selectImg;
    }

    public String getAttachments() {
        return attachments;
    }

    public void setAttachments(String attachments) {
        this.attachments = attachments;
    }
}
