/*
 * Rebuilds ForwardParams objects from a Parcel by passing it to ForwardParams' Parcel constructor,
 * and creates ForwardParams arrays of the requested size.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ForwardParams.
 */
final class ForwardParamsCreator implements Parcelable.Creator<ForwardParams> {
    @Override
    public ForwardParams createFromParcel(Parcel source) {
        return new ForwardParams(source);
    }

    @Override
    public ForwardParams[] newArray(int size) {
        return new ForwardParams[size];
    }
}
