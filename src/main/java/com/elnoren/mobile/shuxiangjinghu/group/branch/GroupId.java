/*
 * Holds a group's ids and folder flag and carries them through a Parcel. The Parcel constructor
 * reads the four fields in the order writeToParcel writes them: id, bbsId, isFolder, folderId. The
 * two must change together.
 */
package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupId implements Parcelable {
    private String id;
    private String bbsId;
    private int isFolder;
    private long folderId;

    public GroupId() {
    }


    @SuppressWarnings("unchecked")
    public GroupId(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        id = (String) in.readValue(loader);
        bbsId = (String) in.readValue(loader);
        // isFolder and folderId are written as boxed values of primitive fields, so they are never
        // null and the unboxing casts succeed. folderId must be read back as Long because
        // writeValue stores a long.
        isFolder = (Integer) in.readValue(loader);
        folderId = (Long) in.readValue(loader);
    }

    /**
     * Rebuilds a GroupId through the Parcel constructor, and sizes arrays for Parcel's array
     * handling.
     */
    public static final Parcelable.Creator<GroupId> CREATOR = new Parcelable.Creator<GroupId>() {
        @Override
        public GroupId createFromParcel(Parcel source) {
            return new GroupId(source);
        }

        @Override
        public GroupId[] newArray(int size) {
            return new GroupId[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeValue(bbsId);
        dest.writeValue(isFolder);
        dest.writeValue(folderId);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBbsId() {
        return bbsId;
    }

    public void setBbsId(String bbsId) {
        this.bbsId = bbsId;
    }

    public int getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(int isFolder) {
        this.isFolder = isFolder;
    }

    public long getFolderId() {
        return folderId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }
}
