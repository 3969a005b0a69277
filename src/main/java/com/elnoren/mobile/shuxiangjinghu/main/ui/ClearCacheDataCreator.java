/*
 * Parcelable creator that rebuilds ClearCacheData through its Parcel constructor and allocates
 * typed arrays when Android unparcels it.
 */
package com.elnoren.mobile.shuxiangjinghu.main.ui;

import android.os.Parcel;
import android.os.Parcelable;

final class ClearCacheDataCreator implements Parcelable.Creator<ClearCacheData> {

    @Override
    public ClearCacheData createFromParcel(Parcel source) {
        return new ClearCacheData(source);
    }

    @Override
    public ClearCacheData[] newArray(int size) {
        return new ClearCacheData[size];
    }

}
