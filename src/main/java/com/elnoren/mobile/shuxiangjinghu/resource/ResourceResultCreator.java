/*
 * Rebuilds ResourceResult objects from a Parcel through its Parcel constructor and makes arrays of
 * the requested size for Parcelable.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResourceResultCreator
        implements Parcelable.Creator {

    ResourceResultCreator() {
    }

    @Override
    public ResourceResult createFromParcel(Parcel source) {
        return new ResourceResult(source);
    }

    @Override
    public ResourceResult[] newArray(int size) {
        return new ResourceResult[size];
    }
}
