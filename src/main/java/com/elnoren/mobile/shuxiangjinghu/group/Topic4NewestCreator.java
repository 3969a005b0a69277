/*
 * Parcelable.Creator for Topic4Newest: createFromParcel passes the Parcel to the class's
 * constructor through readFrom, and newArray allocates a typed array of the given length.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class Topic4NewestCreator implements Parcelable.Creator {

    @Override
    public Topic4Newest createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public Topic4Newest[] newArray(int size) {
        return newTypedArray(size);
    }

    public Topic4Newest readFrom(Parcel in) {
        return new Topic4Newest(in);
    }

    public Topic4Newest[] newTypedArray(int size) {
        return new Topic4Newest[size];
    }
}
