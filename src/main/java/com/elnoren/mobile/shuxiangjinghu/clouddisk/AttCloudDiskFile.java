/*
 * Holds a cloud disk file's details as strings plus one flag, with getters and setters, and passes
 * them between components as a Parcelable. writeToParcel writes all fourteen fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud disk file sent as an attachment: where it lies, who owns it, its size, type and time, and the file's own JSON for opening it.
 */
public class AttCloudDiskFile implements Parcelable {
    private String fileId;
    private String name;
    private String suffix;
    private String icon;
    private String size;
    private String fileSize;
    private String modtime;
    /**
     * The only field that is not a String; it is written boxed and cast back to Boolean on read.
     */
    private boolean isfile;
    private String parentPath;
    private String downPath;
    private String uid;
    private String puid;
    private String author;
    /**
     * Kept as raw text; nothing in this class parses it.
     */
    private String infoJsonStr;

    public AttCloudDiskFile() {
    }

    @SuppressWarnings("unchecked")
    public AttCloudDiskFile(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // Reads must follow writeToParcel's order exactly, because readValue returns whatever was
        // written next. Swapping two lines would put, say, the name into fileId with no error, and
        // moving isfile out of place would fail at its Boolean cast.
        fileId = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        suffix = (String) in.readValue(loader);
        icon = (String) in.readValue(loader);
        size = (String) in.readValue(loader);
        fileSize = (String) in.readValue(loader);
        modtime = (String) in.readValue(loader);
        // A parcel written by writeToParcel holds a boxed boolean here, so this unboxing does not
        // meet null.
        isfile = (Boolean) in.readValue(loader);
        parentPath = (String) in.readValue(loader);
        downPath = (String) in.readValue(loader);
        uid = (String) in.readValue(loader);
        puid = (String) in.readValue(loader);
        author = (String) in.readValue(loader);
        infoJsonStr = (String) in.readValue(loader);
    }

    /**
     * The platform calls createFromParcel to rebuild an object and newArray to make an empty array
     * of the given length.
     */
    public static final Parcelable.Creator<AttCloudDiskFile> CREATOR = new Parcelable.Creator<AttCloudDiskFile>() {
        @Override
        public AttCloudDiskFile createFromParcel(Parcel source) {
            return new AttCloudDiskFile(source);
        }

        @Override
        public AttCloudDiskFile[] newArray(int size) {
            return new AttCloudDiskFile[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records each value's type, so a null string is read back as null, not as an
        // empty string.
        dest.writeValue(fileId);
        dest.writeValue(name);
        dest.writeValue(suffix);
        dest.writeValue(icon);
        dest.writeValue(size);
        dest.writeValue(fileSize);
        dest.writeValue(modtime);
        dest.writeValue(isfile);
        dest.writeValue(parentPath);
        dest.writeValue(downPath);
        dest.writeValue(uid);
        dest.writeValue(puid);
        dest.writeValue(author);
        dest.writeValue(infoJsonStr);
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getModtime() {
        return modtime;
    }

    public void setModtime(String modtime) {
        this.modtime = modtime;
    }

    public boolean isIsfile() {
        return isfile;
    }

    public void setIsfile(boolean isfile) {
        this.isfile = isfile;
    }

    public String getParentPath() {
        return parentPath;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getInfoJsonStr() {
        return infoJsonStr;
    }

    public void setInfoJsonStr(String infoJsonStr) {
        this.infoJsonStr = infoJsonStr;
    }
}
