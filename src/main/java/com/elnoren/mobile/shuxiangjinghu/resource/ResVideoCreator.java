/*
 * Rebuilds ResVideo objects from a Parcel through the ResVideo(Parcel) constructor. The untyped
 * Creator methods delegate to typed helpers, so arrays are created as ResVideo[].
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResVideoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readVideo(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newVideoArray(size);
    }

    public ResVideo readVideo(Parcel parcel) {
        return new ResVideo(parcel);
    }

    public ResVideo[] newVideoArray(int size) {
        return new ResVideo[size];
    }
}
