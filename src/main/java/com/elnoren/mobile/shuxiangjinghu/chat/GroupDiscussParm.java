/*
 * Holds a discussion group's id and name and passes them between Android components as a
 * Parcelable. writeToParcel flattens both strings, and CREATOR rebuilds an instance through the
 * protected Parcel constructor.
 */
package com.elnoren.mobile.shuxiangjinghu.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The discussion group a course card belongs to.
 */
public class GroupDiscussParm implements Parcelable {

    private String id;
    private String name;

    public GroupDiscussParm() {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the values back in this same order, id then name. Changing
        // the order on only one side would swap the two values.
        dest.writeString(this.id);
        dest.writeString(this.name);
    }

    protected GroupDiscussParm(Parcel in) {
        // This must mirror writeToParcel exactly, because a Parcel is read back by position and
        // not by field name.
        this.id = in.readString();
        this.name = in.readString();
    }

    public static final Creator<GroupDiscussParm> CREATOR = new Creator<GroupDiscussParm>() {
        @Override
        public GroupDiscussParm createFromParcel(Parcel source) {
            return new GroupDiscussParm(source);
        }

        @Override
        public GroupDiscussParm[] newArray(int size) {
            return new GroupDiscussParm[size];
        }
    };
}
