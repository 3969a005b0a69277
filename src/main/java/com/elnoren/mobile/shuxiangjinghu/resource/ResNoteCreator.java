/*
 * Rebuilds ResNote objects from a Parcel through the ResNote(Parcel) constructor. The untyped
 * Creator methods delegate to typed helpers, so arrays are created as ResNote[].
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResNoteCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel parcel) {
        return readNote(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newNoteArray(size);
    }

    public ResNote readNote(Parcel parcel) {
        return new ResNote(parcel);
    }

    public ResNote[] newNoteArray(int size) {
        return new ResNote[size];
    }
}
