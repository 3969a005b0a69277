/*
 * Describes one image inside a note body: a full-size url and a thumbnail url, each with its own
 * pixel size, plus a path to a file on the device. It can travel between components either as a
 * Parcel or through Java serialization, and parcelling writes and reads its fields in one fixed
 * order.
 */
package com.elnoren.mobile.shuxiangjinghu.note;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An image of a note body: its code (the placeholder in the note content), server and thumbnail urls with their sizes, and the local file.
 */
public class NoteImage implements Parcelable, Serializable {
    /**
     * Android looks this creator up by the field name CREATOR when unparcelling, so it must stay
     * public and static.
     */
    public static final Parcelable.Creator<NoteImage> CREATOR = new NoteImageCreator();

    private String code;
    private String imgUrl;
    /**
     * Thumbnail url; its size is kept in litWidth and litHeight, apart from the width and height
     * of imgUrl.
     */
    private String litimg;
    private int width;
    private int height;
    private int litWidth;
    private int litHeight;
    /**
     * Path of the image on this device; it is parcelled and also serialized with the rest of the
     * fields.
     */
    private String localPath;

    public NoteImage() {
    }

    /**
     * Mirrors writeToParcel exactly: three strings, four ints, then localPath. Any mismatch
     * corrupts every field read after it.
     */
    protected NoteImage(Parcel in) {
        code = in.readString();
        imgUrl = in.readString();
        litimg = in.readString();
        width = in.readInt();
        height = in.readInt();
        litWidth = in.readInt();
        litHeight = in.readInt();
        localPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(imgUrl);
        dest.writeString(litimg);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(litWidth);
        dest.writeInt(litHeight);
        dest.writeString(localPath);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLitimg() {
        return litimg;
    }

    public void setLitimg(String litimg) {
        this.litimg = litimg;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLitWidth() {
        return litWidth;
    }

    public void setLitWidth(int litWidth) {
        this.litWidth = litWidth;
    }

    public int getLitHeight() {
        return litHeight;
    }

    public void setLitHeight(int litHeight) {
        this.litHeight = litHeight;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
