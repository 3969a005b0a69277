/*
 * Parcelable creator for ResControl: the untyped createFromParcel and newArray overrides delegate
 * to typed helpers that call the Parcel constructor or allocate an array of the requested size.
 */
package com.elnoren.mobile.shuxiangjinghu.resource;

import android.os.Parcel;
import android.os.Parcelable;

final class ResControlCreator implements Parcelable.Creator {
    public ResControl[] newResControlArray(int size) {
        return new ResControl[size];
    }

    public ResControl createResControl(Parcel in) {
        return new ResControl(in);
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createResControl(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newResControlArray(size);
    }
}
