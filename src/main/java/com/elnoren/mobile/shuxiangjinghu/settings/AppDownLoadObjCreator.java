/*
 * Parcelable creator for AppDownLoadObj: createFromParcel and newArray delegate to typed helpers
 * that build one object from the parcel, or an empty array of the requested size, returned through
 * the raw Creator signatures.
 */
package com.elnoren.mobile.shuxiangjinghu.settings;

import android.os.Parcel;
import android.os.Parcelable;

final class AppDownLoadObjCreator implements Parcelable.Creator {

    public AppDownLoadObj createObj(Parcel parcel) {
        return new AppDownLoadObj(parcel);
    }

    public AppDownLoadObj[] createArray(int size) {
        return new AppDownLoadObj[size];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createObj(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
}
