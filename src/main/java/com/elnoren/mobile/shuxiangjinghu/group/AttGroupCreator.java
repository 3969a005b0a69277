/*
 * Parcelable creator for AttGroup: createFromParcel and newArray delegate to readFromParcel, which
 * calls AttGroup's Parcel constructor, and allocArray, which allocates a typed array.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AttGroupCreator implements Parcelable.Creator<AttGroup> {

    @Override
    public AttGroup createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public AttGroup[] newArray(int size) {
        return allocArray(size);
    }

    public AttGroup readFromParcel(Parcel in) {
        return new AttGroup(in);
    }

    public AttGroup[] allocArray(int size) {
        return new AttGroup[size];
    }

}
