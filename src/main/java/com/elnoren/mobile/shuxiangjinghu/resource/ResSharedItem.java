/*
 * Six strings with get/set access, written to a Parcel in declaration order. The class is
 * abstract, so only subclasses are created, through their own constructors calling these protected
 * ones.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A note or topic shared as a resource: its id, title, creator, picture and share link. Subclasses
 * give the Parcelable creator; the order of reads in the Parcel constructor matches the order of writes.
 */
public abstract class ResSharedItem implements Parcelable {

    private String id;
    private String title;
    private String createrName;
    private String creatorId;
    private String imgUrl;
    private String shareUrl;

    protected ResSharedItem() {
    }

    /**
     * Subclasses call this through super(in). A subclass that adds fields must read them after
     * this call and write them after super.writeToParcel, keeping one shared order.
     */
    protected ResSharedItem(Parcel in) {
        id = in.readString();
        title = in.readString();
        createrName = in.readString();
        creatorId = in.readString();
        imgUrl = in.readString();
        shareUrl = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreaterName() {
        return createrName;
    }

    public void setCreaterName(String createrName) {
        this.createrName = createrName;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null string is written as null and reads back as null.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(createrName);
        dest.writeString(creatorId);
        dest.writeString(imgUrl);
        dest.writeString(shareUrl);
    }

}
