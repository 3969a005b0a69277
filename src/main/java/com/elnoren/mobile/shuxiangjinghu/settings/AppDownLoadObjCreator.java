package com.elnoren.mobile.shuxiangjinghu.settings;

import android.os.Parcel;
import android.os.Parcelable;

final class AppDownLoadObjCreator implements Parcelable.Creator {

    public AppDownLoadObj createObj(Parcel parcel) {
        return new AppDownLoadObj(parcel);
    }

    public AppDownLoadObj[] createArray(int i) {
        return new AppDownLoadObj[i];
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        return createObj(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return createArray(i);
    }
}
