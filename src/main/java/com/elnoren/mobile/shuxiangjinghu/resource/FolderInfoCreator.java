/*
 * Rebuilds FolderInfo objects from a Parcel; createFromParcel and newArray forward to typed
 * helpers that call FolderInfo's Parcel constructor or make a FolderInfo array.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class FolderInfoCreator implements Parcelable.Creator {
    public FolderInfo fromParcel(Parcel parcel) {
        return new FolderInfo(parcel);
    }

    public FolderInfo[] newArrayOf(int size) {
        return new FolderInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return this.fromParcel(source);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newArrayOf(size);
    }
}
