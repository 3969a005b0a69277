package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupUnreadMessage implements Parcelable {

    public GroupUnreadMessage() {
    }


    @SuppressWarnings("unchecked")
    public GroupUnreadMessage(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    public static final Parcelable.Creator<GroupUnreadMessage> CREATOR = new Parcelable.Creator<GroupUnreadMessage>() {
        @Override
        public GroupUnreadMessage createFromParcel(Parcel source) {
            return new GroupUnreadMessage(source);
        }

        @Override
        public GroupUnreadMessage[] newArray(int size) {
            return new GroupUnreadMessage[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
