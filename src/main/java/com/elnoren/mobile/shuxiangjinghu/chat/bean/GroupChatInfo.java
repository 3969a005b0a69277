/*
 * Pairs a circle id with its name and makes the pair Parcelable, writing and reading the two
 * strings in the same order. Parcel strings accept null, so either field may be unset.
 */
package com.elnoren.mobile.shuxiangjinghu.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The circle (group) a chat group belongs to.
 */
public class GroupChatInfo implements Parcelable {

    private String circleId;
    private String circleName;

    public GroupChatInfo() {
    }

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.circleId);
        dest.writeString(this.circleName);
    }

    /**
     * circleId is read first because writeToParcel writes it first. Swapping the two reads would
     * silently swap the id and the name.
     */
    protected GroupChatInfo(Parcel in) {
        this.circleId = in.readString();
        this.circleName = in.readString();
    }

    public static final Creator<GroupChatInfo> CREATOR = new GroupChatInfoCreator();
}
