/*
 * Parcelable.Creator that restores SubjectSettings from a Parcel by way of its Parcel constructor
 * and gives the framework SubjectSettings arrays of the requested length through newTypedArray.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class SubjectSettingsCreator implements Parcelable.Creator {

    @Override
    public SubjectSettings createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public SubjectSettings[] newArray(int size) {
        return newTypedArray(size);
    }

    public SubjectSettings readFrom(Parcel in) {
        return new SubjectSettings(in);
    }

    public SubjectSettings[] newTypedArray(int size) {
        return new SubjectSettings[size];
    }
}
