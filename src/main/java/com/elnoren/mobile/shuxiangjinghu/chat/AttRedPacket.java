/*
 * Carries a red packet's id, title and content as strings and moves them through a Parcel.
 * writeToParcel writes the three fields, and the protected constructor, called by CREATOR, reads
 * them back in the same order.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Red packet attached to a topic, note or chat message (attachment key att_red_packet).
 */
public class AttRedPacket implements Parcelable {

    private String id;
    private String title;
    private String content;

    public AttRedPacket() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.title);
        dest.writeString(this.content);
    }

    /**
     * Must read id, title and content in exactly the order writeToParcel writes them; a new field
     * has to go at the same position in both.
     */
    protected AttRedPacket(Parcel in) {
        this.id = in.readString();
        this.title = in.readString();
        this.content = in.readString();
    }

    public static final Creator<AttRedPacket> CREATOR = new Creator<AttRedPacket>() {
        @Override
        public AttRedPacket createFromParcel(Parcel source) {
            return new AttRedPacket(source);
        }

        @Override
        public AttRedPacket[] newArray(int size) {
            // Returns an array of the given size that holds only nulls.
            return new AttRedPacket[size];
        }
    };
}
