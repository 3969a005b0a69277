/*
 * Holds one entry of a message list and passes it between components as a Parcelable.
 * MessageLoader fills instances from the JSON items of a reply through Gson and
 * MessageTDataList.Data carries them. writeToParcel and the protected Parcel constructor move all
 * nine fields in one fixed order, and CREATOR calls that constructor to rebuild an item.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One message of a message species list: title, where it leads and its read state.
 */
public class MessageItem implements Parcelable {

    private String id;
    private String title;
    private String content;
    private String logo;
    /**
     * A primitive long that defaults to 0 when the reply has no value, and it is parceled with
     * writeLong/readLong.
     */
    private long time;
    private String desUrl;
    /**
     * Kept as a plain int, and a new item holds 0 until it is set.
     */
    private int desType;
    private String deleteUrl;
    /**
     * An int and not a boolean, so it is parceled with writeInt/readInt, and an item that was
     * never set reads as 0.
     */
    private int isRead;

    public MessageItem() {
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDesUrl() {
        return desUrl;
    }

    public void setDesUrl(String desUrl) {
        this.desUrl = desUrl;
    }

    public int getDesType() {
        return desType;
    }

    public void setDesType(int desType) {
        this.desType = desType;
    }

    public String getDeleteUrl() {
        return deleteUrl;
    }

    public void setDeleteUrl(String deleteUrl) {
        this.deleteUrl = deleteUrl;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nine writes use one fixed order (id, title, content, logo, time, desUrl, desType,
        // deleteUrl, isRead) that the Parcel constructor reads back. Adding a field means adding
        // it at the same place on both sides.
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.logo);
        // time must be written as a long to match readLong. Writing it as an int would shift every
        // value read after it.
        dest.writeLong(this.time);
        dest.writeString(this.desUrl);
        dest.writeInt(this.desType);
        dest.writeString(this.deleteUrl);
        dest.writeInt(this.isRead);
    }

    /**
     * Reads by position in the order writeToParcel used. Any mismatch in order or type gives wrong
     * values or fails at runtime.
     */
    protected MessageItem(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.logo = in.readString();
        this.time = in.readLong();
        this.desUrl = in.readString();
        this.desType = in.readInt();
        this.deleteUrl = in.readString();
        this.isRead = in.readInt();
    }

    /**
     * The Parcelable mechanism uses this to rebuild items and arrays of items, for example when a
     * list is put into an Intent or a Bundle.
     */
    public static final Creator<MessageItem> CREATOR = new Creator<MessageItem>() {
        @Override
        public MessageItem createFromParcel(Parcel source) {
            return new MessageItem(source);
        }

        @Override
        public MessageItem[] newArray(int size) {
            return new MessageItem[size];
        }
    };
}
