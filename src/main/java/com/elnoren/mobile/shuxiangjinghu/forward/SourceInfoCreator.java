package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SourceInfo. createFromParcel rebuilds an instance through the Parcel
 * constructor, and newArray allocates a typed array, each through the public helpers.
 */
final class SourceInfoCreator implements Parcelable.Creator<SourceInfo> {
    @Override
    public SourceInfo[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public SourceInfo createFromParcel(Parcel source) {
        return parse(source);
    }

    public SourceInfo parse(Parcel from) {
        return new SourceInfo(from);
    }

    public SourceInfo[] createArray(int size) {
        return new SourceInfo[size];
    }
}
