package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SourceCircle. createFromParcel rebuilds an instance through the Parcel
 * constructor, and newArray allocates a typed array, each through the public helpers.
 */
final class SourceCircleCreator implements Parcelable.Creator<SourceCircle> {
    @Override
    public SourceCircle[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public SourceCircle createFromParcel(Parcel source) {
        return parse(source);
    }

    public SourceCircle parse(Parcel from) {
        return new SourceCircle(from);
    }

    public SourceCircle[] createArray(int size) {
        return new SourceCircle[size];
    }
}
