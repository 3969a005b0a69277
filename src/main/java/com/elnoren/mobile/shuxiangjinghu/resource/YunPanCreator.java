/*
 * Parcelable creator that rebuilds YunPan objects through YunPan's Parcel constructor and
 * allocates YunPan arrays of the requested size.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class YunPanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel source) {
        return newYunPan(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newYunPanArray(size);
    }

    public YunPan newYunPan(Parcel source) {
        return new YunPan(source);
    }

    public YunPan[] newYunPanArray(int size) {
        return new YunPan[size];
    }
}
