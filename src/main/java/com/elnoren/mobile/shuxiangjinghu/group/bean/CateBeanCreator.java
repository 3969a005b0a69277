/*
 * Unparcels CateBean objects through CateBean's Parcel constructor and creates CateBean arrays of
 * a requested size.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class CateBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readCateBean(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newCateBeanArray(size);
    }

    /**
     * The field order is decided by that constructor; nothing is read here.
     */
    public CateBean readCateBean(Parcel inParcel) {
        return new CateBean(inParcel);
    }

    public CateBean[] newCateBeanArray(int size) {
        return new CateBean[size];
    }
}
