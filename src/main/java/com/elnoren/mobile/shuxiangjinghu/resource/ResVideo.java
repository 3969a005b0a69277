/*
 * Carries a video resource's id, title, creator, picture link, owner and link as six strings with
 * get/set access. It moves them through Android Parcels in one order shared by writeToParcel and
 * the Parcel constructor.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video (series) resource.
 */
public class ResVideo implements Parcelable {

    private String id;
    private String title;
    private String creator;
    private String imgUrl;
    private String videoOwner;
    private String url;

    public ResVideo() {
    }

    /**
     * Reads follow the write order exactly. Because every field is a string, swapping two reads
     * (say imgUrl and videoOwner) raises no error and silently exchanges the values.
     */
    protected ResVideo(Parcel in) {
        id = in.readString();
        title = in.readString();
        creator = in.readString();
        imgUrl = in.readString();
        videoOwner = in.readString();
        url = in.readString();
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

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getVideoOwner() {
        return videoOwner;
    }

    public void setVideoOwner(String videoOwner) {
        this.videoOwner = videoOwner;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(creator);
        dest.writeString(imgUrl);
        dest.writeString(videoOwner);
        dest.writeString(url);
    }

    /**
     * Android finds this field by its exact name when rebuilding the object from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ResVideoCreator();

}
