/*
 * Parcelable.Creator that rebuilds a SourceConfig through its Parcel constructor and allocates
 * SourceConfig arrays of the requested size, using the typed helpers readFrom and newTypedArray.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class SourceConfigCreator implements Parcelable.Creator {

    @Override
    public SourceConfig createFromParcel(Parcel in) {
        return readFrom(in);
    }

    @Override
    public SourceConfig[] newArray(int size) {
        return newTypedArray(size);
    }

    public SourceConfig readFrom(Parcel in) {
        return new SourceConfig(in);
    }

    public SourceConfig[] newTypedArray(int size) {
        return new SourceConfig[size];
    }
}
