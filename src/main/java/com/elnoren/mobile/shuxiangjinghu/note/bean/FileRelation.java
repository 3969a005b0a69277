/*
 * Pairs an uploaded file's url with the local path it came from and a crc, all three strings. It
 * moves them between Android components as a Parcel in the order url, local path, crc.
 */
package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Links an uploaded file url (and its object id, crc) to the local file it came from.
 */
public class FileRelation implements Parcelable {
    public static final Parcelable.Creator<FileRelation> CREATOR = new FileRelationCreator();

    private String url;
    private String localPath;
    private String crc;

    public FileRelation() {
    }

    /**
     * All three fields are strings, so a read out of that order would not fail and would put, for
     * example, the local path into url.
     */
    protected FileRelation(Parcel in) {
        url = in.readString();
        localPath = in.readString();
        crc = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(localPath);
        dest.writeString(crc);
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getCrc() {
        return crc;
    }

    public void setCrc(String crc) {
        this.crc = crc;
    }
}
