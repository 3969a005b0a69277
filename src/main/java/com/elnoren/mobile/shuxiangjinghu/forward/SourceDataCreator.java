package com.elnoren.mobile.shuxiangjinghu.forward;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for SourceData. createFromParcel rebuilds an instance through the Parcel
 * constructor, and newArray allocates a typed array, each through the public helpers.
 */
final class SourceDataCreator implements Parcelable.Creator<SourceData> {
    @Override
    public SourceData[] newArray(int size) {
        return createArray(size);
    }

    @Override
    public SourceData createFromParcel(Parcel source) {
        return parse(source);
    }

    public SourceData parse(Parcel from) {
        return new SourceData(from);
    }

    public SourceData[] createArray(int size) {
        return new SourceData[size];
    }
}
