/*
 * Rebuilds AttResource objects from a Parcel for Android's Parcelable mechanism. The untyped
 * Creator methods delegate to typed helpers that build one resource or an empty array of the
 * requested size.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class AttResourceCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createResource(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return this.newResourceArray(size);
    }

    public AttResource createResource(Parcel parcel) {
        return new AttResource(parcel);
    }

    public AttResource[] newResourceArray(int size) {
        return new AttResource[size];
    }
}
