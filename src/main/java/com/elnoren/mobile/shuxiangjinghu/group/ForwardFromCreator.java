/*
 * Rebuilds ForwardFrom instances from a Parcel through the ForwardFrom Parcel constructor and
 * allocates ForwardFrom arrays for parcelled collections.
 */
package com.elnoren.mobile.shuxiangjinghu.group;

import android.os.Parcel;
import android.os.Parcelable;

final class ForwardFromCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel inParcel) {
        return readForwardFrom(inParcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newForwardFromArray(size);
    }

    public ForwardFrom readForwardFrom(Parcel inParcel) {
        return new ForwardFrom(inParcel);
    }

    /**
     * Elements all start null; a zero size gives an empty array.
     */
    public ForwardFrom[] newForwardFromArray(int size) {
        return new ForwardFrom[size];
    }
}
