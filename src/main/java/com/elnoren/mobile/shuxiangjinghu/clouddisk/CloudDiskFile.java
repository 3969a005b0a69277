/*
 * Carries one cloud disk list entry, either a file or a folder, as strings plus a file flag. It
 * passes between components as a Parcelable whose ten fields are written and read back in one
 * fixed order.
 */
package com.elnoren.mobile.shuxiangjinghu.clouddisk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A file or folder of the cloud disk as the disk lists it.
 */
public class CloudDiskFile implements Parcelable {
    private String id;
    private String name;
    private String suffix;
    private String icon;
    private String size;
    private String modtime;
    /**
     * The only field that is not a String; it is written boxed and cast back to Boolean on read.
     */
    private boolean isfile;
    private String parentPath;
    private String downPath;
    private String puid;

    public CloudDiskFile() {
    }

    @SuppressWarnings("unchecked")
    public CloudDiskFile(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        // The order here must match writeToParcel line for line: a swapped pair puts values into
        // the wrong fields with no error, and a misplaced isfile fails at its Boolean cast.
        id = (String) in.readValue(loader);
        name = (String) in.readValue(loader);
        suffix = (String) in.readValue(loader);
        icon = (String) in.readValue(loader);
        size = (String) in.readValue(loader);
        modtime = (String) in.readValue(loader);
        // A parcel written by writeToParcel holds a boxed boolean here, so this unboxing does not
        // meet null.
        isfile = (Boolean) in.readValue(loader);
        parentPath = (String) in.readValue(loader);
        downPath = (String) in.readValue(loader);
        puid = (String) in.readValue(loader);
    }

    /**
     * The platform calls createFromParcel to rebuild an entry and newArray to make an empty array
     * of the given length.
     */
    public static final Parcelable.Creator<CloudDiskFile> CREATOR = new Parcelable.Creator<CloudDiskFile>() {
        @Override
        public CloudDiskFile createFromParcel(Parcel source) {
            return new CloudDiskFile(source);
        }

        @Override
        public CloudDiskFile[] newArray(int size) {
            return new CloudDiskFile[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records each value's type, so a null string comes back as null, not as an
        // empty string.
        dest.writeValue(id);
        dest.writeValue(name);
        dest.writeValue(suffix);
        dest.writeValue(icon);
        dest.writeValue(size);
        dest.writeValue(modtime);
        dest.writeValue(isfile);
        dest.writeValue(parentPath);
        dest.writeValue(downPath);
        dest.writeValue(puid);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getModtime() {
        return modtime;
    }

    public void setModtime(String modtime) {
        this.modtime = modtime;
    }

    public boolean isfile() {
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

    public String getPuid() {
        return puid;
    }

    public void setPuid(String puid) {
        this.puid = puid;
    }
}
