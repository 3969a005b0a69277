/*
 * Recreates ValudateBean objects by passing the Parcel to ValudateBean's Parcel constructor, and
 * allocates ValudateBean arrays of a requested size.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ValudateBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readValudateBean(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newValudateBeanArray(size);
    }

    public ValudateBean readValudateBean(Parcel inParcel) {
        return new ValudateBean(inParcel);
    }

    /**
     * All slots of the returned array start null.
     */
    public ValudateBean[] newValudateBeanArray(int size) {
        return new ValudateBean[size];
    }
}
