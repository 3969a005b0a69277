package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class GroupPraise implements Parcelable {

    public GroupPraise() {
    }


    @SuppressWarnings("unchecked")
    public GroupPraise(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    public static final Parcelable.Creator<GroupPraise> CREATOR = new Parcelable.Creator<GroupPraise>() {
        @Override
        public GroupPraise createFromParcel(Parcel source) {
            return new GroupPraise(source);
        }

        @Override
        public GroupPraise[] newArray(int size) {
            return new GroupPraise[size];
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
