/*
 * Holds the red packet data for the page where a packet is opened: ids, sender name and picture,
 * title and content, packet type and status. It passes these between components as a Parcelable,
 * with writeToParcel and the protected Parcel constructor moving the eight fields in one fixed
 * order. CREATOR calls that constructor to rebuild an instance.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A red packet as shown on the open page: sender, wishes, type and state.
 */
public class RedPacketForOpen implements Parcelable {

    private String id;
    private String uid;
    private String name;
    private String picture;
    private String title;
    private String content;
    /**
     * packetType and status are plain ints that hold 0 until they are set.
     */
    private int packetType;
    private int status;

    public RedPacketForOpen() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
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

    public int getPacketType() {
        return packetType;
    }

    public void setPacketType(int packetType) {
        this.packetType = packetType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Six strings followed by two ints. The Parcel constructor reads them back in exactly this
        // order.
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.picture);
        dest.writeString(this.title);
        dest.writeString(this.content);
        // The two ints come last, so a string added later must go before them or after them on
        // both sides.
        dest.writeInt(this.packetType);
        dest.writeInt(this.status);
    }

    /**
     * Reads by position, mirroring writeToParcel. A mismatch gives swapped or corrupt values.
     */
    protected RedPacketForOpen(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.name = in.readString();
        this.picture = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.packetType = in.readInt();
        this.status = in.readInt();
    }

    /**
     * The Parcelable mechanism uses this to rebuild instances and arrays, for example when a
     * packet is put into an Intent.
     */
    public static final Creator<RedPacketForOpen> CREATOR = new Creator<RedPacketForOpen>() {
        @Override
        public RedPacketForOpen createFromParcel(Parcel source) {
            return new RedPacketForOpen(source);
        }

        @Override
        public RedPacketForOpen[] newArray(int size) {
            return new RedPacketForOpen[size];
        }
    };
}
