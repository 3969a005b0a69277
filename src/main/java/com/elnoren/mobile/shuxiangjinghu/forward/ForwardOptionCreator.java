/*
 * Rebuilds ForwardOption objects from a Parcel by passing it to ForwardOption's Parcel
 * constructor, and creates ForwardOption arrays of the requested size.
 */
package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for ForwardOption.
 */
final class ForwardOptionCreator implements Parcelable.Creator<ForwardOption> {
    @Override
    public ForwardOption createFromParcel(Parcel source) {
        return new ForwardOption(source);
    }

    @Override
    public ForwardOption[] newArray(int size) {
        return new ForwardOption[size];
    }
}
