/*
 * Holds a conversation folder record (id, name, parent id, an int top value and an update time)
 * and makes it Parcelable. writeToParcel and the Parcel constructor walk the fields in the same
 * fixed order: three strings, then an int, then a long.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A folder that conversations are moved into.
 */
public class ConversationFolder implements Parcelable {

    private String id;
    private String name;
    private String parentId;
    private int top;
    private long updateTime;

    public ConversationFolder() {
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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public int getTop() {
        return top;
    }

    public void setTop(int top) {
        this.top = top;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.parentId);
        dest.writeInt(this.top);
        dest.writeLong(this.updateTime);
    }

    /**
     * The reads must mirror writeToParcel exactly. A field added to or moved on only one side
     * misaligns every value after it, so for example top would be read from where a string was
     * written.
     */
    protected ConversationFolder(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.parentId = in.readString();
        this.top = in.readInt();
        this.updateTime = in.readLong();
    }

    public static final Creator<ConversationFolder> CREATOR = new ConversationFolderCreator();
}
