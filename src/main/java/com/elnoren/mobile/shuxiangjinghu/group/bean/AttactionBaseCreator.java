/*
 * Backs AttactionBase.CREATOR: createFromParcel hands the parcel to AttactionBase's protected
 * Parcel constructor, which is reachable here because both classes share a package.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttactionBaseCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readAttactionBase(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newAttactionBaseArray(size);
    }

    public AttactionBase readAttactionBase(Parcel inParcel) {
        return new AttactionBase(inParcel);
    }

    /**
     * Returns a null-filled array of the requested length.
     */
    public AttactionBase[] newAttactionBaseArray(int size) {
        return new AttactionBase[size];
    }
}
