/*
 * Holds a voice attachment's object id, url, file title, file length, voice length and creation
 * time, and carries them between Android components as a Parcel. The Parcel constructor must read
 * in exactly the order writeToParcel writes: three strings, then three longs.
 */
package com.elnoren.mobile.shuxiangjinghu.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The voice payload of an attachment (att_voice): the uploaded file, its size and length in seconds.
 */
public class AttVoice implements Parcelable {
    public static final Parcelable.Creator<AttVoice> CREATOR = new AttVoiceCreator();

    private String objectId;
    private String url;
    private String fileTitle;
    private long fileLength;
    private long voiceLength;
    private long createTime;

    public AttVoice() {
    }

    /**
     * Reads in the same order as writeToParcel. A field added to one side but not the other shifts
     * every later value, for example reading the url into fileTitle.
     */
    protected AttVoice(Parcel in) {
        objectId = in.readString();
        url = in.readString();
        fileTitle = in.readString();
        fileLength = in.readLong();
        voiceLength = in.readLong();
        createTime = in.readLong();
    }

    /**
     * 0 says the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null strings are allowed here: writeString records a null and readString returns null
        // for it.
        dest.writeString(objectId);
        dest.writeString(url);
        dest.writeString(fileTitle);
        dest.writeLong(fileLength);
        dest.writeLong(voiceLength);
        dest.writeLong(createTime);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileTitle() {
        return fileTitle;
    }

    public void setFileTitle(String fileTitle) {
        this.fileTitle = fileTitle;
    }

    public long getFileLength() {
        return fileLength;
    }

    public void setFileLength(long fileLength) {
        this.fileLength = fileLength;
    }

    public long getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(long voiceLength) {
        this.voiceLength = voiceLength;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
