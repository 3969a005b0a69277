/*
 * Parcelable creator for TransInfo. Android calls the raw-typed createFromParcel and newArray, and
 * each delegates to a typed helper that either builds a TransInfo from the parcel or allocates an
 * array of the requested size with null entries.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class TransInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return this.fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newTypedArray(size);
    }

    public TransInfo fromParcel(Parcel source) {
        return new TransInfo(source);
    }

    public TransInfo[] newTypedArray(int size) {
        return new TransInfo[size];
    }
}
