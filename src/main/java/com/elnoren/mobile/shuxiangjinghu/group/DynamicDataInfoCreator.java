/*
 * Recreates DynamicDataInfo objects from a Parcel; the untyped Creator methods forward to typed
 * helpers that call DynamicDataInfo's Parcel constructor or allocate an array.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class DynamicDataInfoCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readDynamicDataInfo(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newDynamicDataInfoArray(size);
    }

    public DynamicDataInfo readDynamicDataInfo(Parcel inParcel) {
        return new DynamicDataInfo(inParcel);
    }

    /**
     * Returns an array of the given length with every slot null.
     */
    public DynamicDataInfo[] newDynamicDataInfoArray(int size) {
        return new DynamicDataInfo[size];
    }
}
