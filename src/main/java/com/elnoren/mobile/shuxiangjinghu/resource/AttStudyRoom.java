/*
 * Parcelable description of a shared study room's owner: four strings written and read in the
 * order uid, pUid, userName, logo.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A study room (bookshelf) attached to a message: its owner.
 */
public class AttStudyRoom implements Parcelable {

    private String uid;
    private String pUid;
    private String userName;
    private String logo;

    public AttStudyRoom() {
    }

    /**
     * Reads in the same order writeToParcel writes; a change to one method needs the same change
     * to the other, or later fields receive the wrong strings.
     */
    protected AttStudyRoom(Parcel in) {
        uid = in.readString();
        pUid = in.readString();
        userName = in.readString();
        logo = in.readString();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The getter and setter differ in case (getpUid, setPUid), so callers must use each name
     * exactly as spelled.
     */
    public String getpUid() {
        return pUid;
    }

    public void setPUid(String pUid) {
        this.pUid = pUid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(pUid);
        dest.writeString(userName);
        dest.writeString(logo);
    }

    public static final Parcelable.Creator CREATOR = new AttStudyRoomCreator();

}
