package com.elnoren.mobile.shuxiangjinghu.group.branch;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupId implements Parcelable {

    public GroupId() {
    }


    @SuppressWarnings("unchecked")
    public GroupId(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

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
    }
}
