/*
 * A Parcelable value object for one cloud disk file, passed between the disk list, the attachment
 * card, the pickers and the detail screen. The Parcel constructor and writeToParcel move all
 * thirteen fields as boxed values in one fixed sequence, so the two must be changed together.
 * infoJsonStr carries the source JSON of the file along with its typed fields.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A cloud disk file as the detail screen and the pickers hand it on: its object id, name, size and type, where it lies and whose it is.
 */
public class CloudFile implements Parcelable {
    private String objectId;
    private String name;
    private long size;
    private String suffix;
    private String icon;
    private boolean isfile;
    private String parentPath;
    private String downPath;
    private long modtime;
    private String uid;
    private String puid;
    private String author;
    /**
     * Raw JSON of the file as it was received, for example the whole item from CloudDiskParser or
     * the attachment's stored string. The parsed fields above do not depend on it.
     */
    private String infoJsonStr;

    public CloudFile() {
    }

    @SuppressWarnings("unchecked")
    public CloudFile(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        objectId = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        // size, isfile and modtime are primitives written through writeValue as Long or Boolean,
        // so they always come back non-null and unboxing here cannot fail for a parcel produced by
        // writeToParcel.
        size = (Long) in.readValue(loader);
        suffix = (String) in.readValue(loader);
        icon = (String) in.readValue(loader);
        isfile = (Boolean) in.readValue(loader);
        parentPath = (String) in.readValue(loader);
        downPath = (String) in.readValue(loader);
        modtime = (Long) in.readValue(loader);
        uid = (String) in.readValue(loader);
        puid = (String) in.readValue(loader);
        author = (String) in.readValue(loader);
        infoJsonStr = (String) in.readValue(loader);
    }

    /**
     * The Parcelable machinery uses CREATOR to rebuild a CloudFile from an Intent extra or a
     * parcelable list, as in the "cloudFile" argument and the "selectedCloudList" result.
     */
    public static final Parcelable.Creator<CloudFile> CREATOR = new Parcelable.Creator<CloudFile>() {
        @Override
        public CloudFile createFromParcel(Parcel source) {
            return new CloudFile(source);
        }

        @Override
        public CloudFile[] newArray(int size) {
            return new CloudFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(objectId);
        dest.writeValue(name);
        dest.writeValue(size);
        dest.writeValue(suffix);
        dest.writeValue(icon);
        dest.writeValue(isfile);
        dest.writeValue(parentPath);
        dest.writeValue(downPath);
        dest.writeValue(modtime);
        dest.writeValue(uid);
        dest.writeValue(puid);
        dest.writeValue(author);
        dest.writeValue(infoJsonStr);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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

    public long getModtime() {
        return modtime;
    }

    public void setModtime(long modtime) {
        this.modtime = modtime;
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
