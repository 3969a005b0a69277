/*
 * Recreates AttactionItem objects for the CREATOR field by calling AttactionItem's protected
 * Parcel constructor from inside the same package.
 */
package com.elnoren.mobile.shuxiangjinghu.group.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class AttactionItemCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readAttactionItem(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newAttactionItemArray(size);
    }

    public AttactionItem readAttactionItem(Parcel inParcel) {
        return new AttactionItem(inParcel);
    }

    /**
     * Array slots start null; a size of zero gives an empty array.
     */
    public AttactionItem[] newAttactionItemArray(int size) {
        return new AttactionItem[size];
    }
}
