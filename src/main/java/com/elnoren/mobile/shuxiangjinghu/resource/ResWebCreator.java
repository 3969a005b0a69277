/*
 * Rebuilds ResWeb objects from a Parcel through the ResWeb(Parcel) constructor. The untyped
 * Creator methods delegate to typed helpers, so arrays are created as ResWeb[].
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResWebCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readWeb(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newWebArray(size);
    }

    public ResWeb readWeb(Parcel parcel) {
        return new ResWeb(parcel);
    }

    public ResWeb[] newWebArray(int size) {
        return new ResWeb[size];
    }
}
