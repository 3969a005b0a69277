/*
 * Parcelable creator for AttGroupInfo: unparceling goes through readFromParcel into AttGroupInfo's
 * Parcel constructor, and array creation goes through allocArray, which returns an empty typed
 * array.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class AttGroupInfoCreator implements Parcelable.Creator<AttGroupInfo> {

    @Override
    public AttGroupInfo createFromParcel(Parcel source) {
        return readFromParcel(source);
    }

    @Override
    public AttGroupInfo[] newArray(int size) {
        return allocArray(size);
    }

    public AttGroupInfo readFromParcel(Parcel in) {
        return new AttGroupInfo(in);
    }

    public AttGroupInfo[] allocArray(int size) {
        return new AttGroupInfo[size];
    }
}
