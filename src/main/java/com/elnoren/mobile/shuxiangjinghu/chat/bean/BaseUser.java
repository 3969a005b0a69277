/*
 * Holds a user's id, name and picture and passes them between components as a Parcelable.
 * writeToParcel and the Parcel constructor move the three strings in one fixed order, and CREATOR
 * is a BaseUserCreator instance.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user as handed between screens: id, name and avatar.
 */
public class BaseUser implements Parcelable {

    private String uid;
    private String name;
    private String pic;

    public BaseUser() {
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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is uid, name, pic. The Parcel constructor reads in the same order, so a change
        // here needs the same change there.
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.pic);
    }

    protected BaseUser(Parcel in) {
        this.uid = in.readString();
        this.name = in.readString();
        this.pic = in.readString();
    }

    public static final Creator<BaseUser> CREATOR = new BaseUserCreator();
}
