/*
 * Parcelable creator for Region: the untyped createFromParcel and newArray overrides delegate to
 * typed helpers that call the Parcel constructor or allocate an array of the requested size.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class RegionCreator implements Parcelable.Creator {
    public Region[] newRegionArray(int size) {
        return new Region[size];
    }

    public Region createRegion(Parcel in) {
        return new Region(in);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createRegion(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newRegionArray(size);
    }
}
