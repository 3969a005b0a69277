package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data bean filled from the server JSON by Gson and handed between screens as a Parcelable.
 */
public class Group1 implements Parcelable {

    public Group1() {
    }


    @SuppressWarnings("unchecked")
    public Group1(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
    }

    public static final Parcelable.Creator<Group1> CREATOR = new Group1Creator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
