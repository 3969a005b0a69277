/*
 * Parcelable holder for a resource attached to a message or topic, with four string fields copied
 * into and out of a parcel in a fixed order: cataid, key, content, creatorId.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A resource attached to a message or topic: its JSON content and the creator.
 */
public class AttResource implements Parcelable {

    private String cataid;
    private String key;
    private String content;
    private String creatorId;

    public AttResource() {
    }

    /**
     * Must read in the same order writeToParcel writes. Being protected, it can be called by
     * subclasses, which would read any fields of their own after these four.
     */
    protected AttResource(Parcel in) {
        cataid = in.readString();
        key = in.readString();
        content = in.readString();
        creatorId = in.readString();
    }

    public String getCataid() {
        return cataid;
    }

    public void setCataid(String cataid) {
        this.cataid = cataid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    @Override
    public int describeContents() {
        // No file descriptors are contained, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cataid);
        dest.writeString(key);
        dest.writeString(content);
        dest.writeString(creatorId);
    }

    public static final Parcelable.Creator CREATOR = new AttResourceCreator();

}
