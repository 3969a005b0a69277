/*
 * Holds reply content with the user, group, topic and parent ids and parent name around it, and
 * keeps images and atTo as single strings rather than lists. writeToParcel writes the eight fields
 * in declaration order with writeValue, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order and casts each to its declared type.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class TopicReplyCache implements Parcelable {
    private String uid;
    private String groupId;
    private int topicId;
    /**
     * topicId and parentId are ints while the other ids are strings. Each int is parcelled as a
     * boxed Integer that is never null, and each string as a String that may be null.
     */
    private int parentId;
    private String parentName;
    private String content;
    private String images;
    private String atTo;

    public TopicReplyCache() {
    }


    @SuppressWarnings("unchecked")
    public TopicReplyCache(Parcel in) {
        // No field here is a Parcelable, so readValue rebuilds Strings and Integers from their
        // type tags and never needs this loader to find a class.
        ClassLoader loader = getClass().getClassLoader();
        uid = (String) in.readValue(loader);
        groupId = (String) in.readValue(loader);
        topicId = (Integer) in.readValue(loader);
        parentId = (Integer) in.readValue(loader);
        parentName = (String) in.readValue(loader);
        content = (String) in.readValue(loader);
        images = (String) in.readValue(loader);
        atTo = (String) in.readValue(loader);
    }

    public static final Parcelable.Creator<TopicReplyCache> CREATOR = new Parcelable.Creator<TopicReplyCache>() {
        @Override
        public TopicReplyCache createFromParcel(Parcel source) {
            return new TopicReplyCache(source);
        }

        @Override
        public TopicReplyCache[] newArray(int size) {
            return new TopicReplyCache[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and ints follow a fixed pattern. Moving topicId ahead of groupId here without
        // the same move in the constructor would make it cast a String to Integer and throw
        // ClassCastException.
        dest.writeValue(uid);
        dest.writeValue(groupId);
        dest.writeValue(topicId);
        dest.writeValue(parentId);
        dest.writeValue(parentName);
        dest.writeValue(content);
        dest.writeValue(images);
        dest.writeValue(atTo);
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

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getAtTo() {
        return atTo;
    }

    public void setAtTo(String atTo) {
        this.atTo = atTo;
    }
}
